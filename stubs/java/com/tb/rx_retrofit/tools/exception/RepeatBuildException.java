// Stand-in for the rx_retrofit HTTP wrapper's RepeatBuildException: a one-time factory was built twice.
package com.tb.rx_retrofit.tools.exception;

public class RepeatBuildException extends RuntimeException {
}
