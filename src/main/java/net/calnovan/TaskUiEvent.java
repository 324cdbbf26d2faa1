/*
 * Declares an empty class whose instances carry no data, only their type.
 */
package net.calnovan;

public class TaskUiEvent {
}
