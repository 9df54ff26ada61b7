// Stand-in for the Baidu location SDK: how a LocationClient locates. The stand-in's device has one fix or none, so
// these settings change nothing.
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setAddrType(String addrType) {
	}
}
