/*
 * Declares ScoreRules as an empty public class without fields or methods.
 */
package com.ralbevo.vipmobile.phone.app.business.home.storybook;

public class ScoreRules {
}
