package com.ws.dmtf.profile;

/**
 * One test of a condition: a profile that must (not) be implemented or a property that must
 * (not) hold a value. A ProfileElementCondition groups these tests.
 */
public interface ConditionTest {
}
