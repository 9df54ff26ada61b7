// Stand-in for the Umeng social SDK: the shared entity handed to a share's answer (the app reads nothing of it).
package com.umeng.socialize.bean;

public class SocializeEntity {

	/** The descriptor of the service that shared. */
	public final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
