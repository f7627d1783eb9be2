package com.dorvedor.nerium;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
