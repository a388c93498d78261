// xUtils 2 replacement (stubs/): holds the request method that HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}

}
