/*
 * Declares an empty class with no fields or methods.
 */
package net.welvelix.parser.iq;

public class query {


}
