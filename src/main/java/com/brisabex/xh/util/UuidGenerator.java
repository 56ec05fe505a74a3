/*
 * Returns a new random UUID on each call; ImageUtils uses it for file names.
 */
package com.brisabex.xh.util;

import java.util.UUID;

public class UuidGenerator {

	public UUID generateUuid() {
		return UUID.randomUUID();
	}
}
