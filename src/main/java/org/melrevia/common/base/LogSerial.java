/*
 * Holds the MDC key name used for the request ID.
 */
package org.melrevia.common.base;

/**
 * 日志常量
 *
 */
public final class LogSerial {

	/**
	 * Mapped Diagnostic Context : 请求ID
	 */
	public static final String MDC_REQUEST_ID = "req.RequestId";

	private LogSerial() {
	}

}
