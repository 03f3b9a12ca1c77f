package com.ws.wave.configuration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The shipped initiative list as the initiative driver reads it: each initiative names a file on the class path.
 */
public class InitiativeRegistryTest {

	@Test
	public void everyListedInitiativeFileIsOnTheClassPath() throws Exception {
		InitiativeRegistry registry = new InitiativeRegistry();
		ArrayList<InitiativeRegistryEntry> initiatives = registry.getProfileList("DMTF");

		assertFalse(initiatives.isEmpty());
		for (InitiativeRegistryEntry entry : initiatives) {
			assertNotNull(entry.toString(), getClass().getResource(registry.getFilename(entry)));
		}
	}
}
