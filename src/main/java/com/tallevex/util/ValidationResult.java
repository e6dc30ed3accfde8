/*
 * Mutable holder for validate's two verdicts, filled field by field.
 */
package com.tallevex.util;

public final class ValidationResult {
	
	public ValidationError passwordStatus;
	
	public boolean emailValid;
	
}
