/*
 * Result of the exit dialog. The dialog reports its outcome as JSON, so this holds nothing.
 */
package com.jaldavel.zeussdk.result;

public class MCExitResult {
}
