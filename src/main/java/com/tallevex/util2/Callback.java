package com.tallevex.util2;

public interface Callback {
	void onResult(Object result);
}
