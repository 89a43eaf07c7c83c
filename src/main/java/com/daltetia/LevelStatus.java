/*
 * The two states a level can hold: Locked or Unlocked.
 */
package com.daltetia;

public enum LevelStatus {
    Locked,
    Unlocked
}
