package com.telvanor.bean;

/** An hour of the order form's time wheel: a key (its time stamp) and the value shown, as a filter option. */
public class MakeOrderHours extends ChefListFilterSelectOption {
}
