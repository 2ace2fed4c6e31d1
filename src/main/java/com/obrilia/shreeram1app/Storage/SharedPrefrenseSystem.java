/*
 * Declares a public class with no fields, constructors or methods, so it holds no state.
 */
package com.obrilia.shreeram1app.Storage;

public class SharedPrefrenseSystem {
}
