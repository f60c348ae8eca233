/*
 * Unchecked exception type that adds nothing to RuntimeException except a serialVersionUID.
 */
package cn.com.tx.aus.dao.orm.exception;

/**
 * 框架抛出的异常
 */
public class AfinalException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	
}
