package com.tallevex.util2;

public final class ValidationResult {
	
	public ValidationError passwordStatus;
	
	public boolean emailValid;
	
}
