/*
 * Declares an empty class with no members, state or behavior.
 */
package com.norretro.applisting

class Test {
}
