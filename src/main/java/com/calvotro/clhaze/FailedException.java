/*
 * Checked exception with no message or cause, signalling a failed processing result.
 */
package com.calvotro.clhaze;

/**
 * 封装/处理结果异常
 * 可以在这个类中加入额外信息
 */
class FailedException extends Exception {

    public FailedException() {
        super();
    }
}
