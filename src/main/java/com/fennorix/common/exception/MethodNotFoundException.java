package com.fennorix.common.exception;

public class MethodNotFoundException extends Exception {
}
