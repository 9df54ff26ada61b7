// Stand-in for the Umeng social SDK: a failure of a sign-in or share (the stand-in raises none).
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
}
