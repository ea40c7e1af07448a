package com.galravex.util;

/**
 * Exception raised for reminder failures.
 */
public class ReminderException extends Exception {

  /**
   * This is a checked exception, so callers must catch or declare it.
   */
  public ReminderException(String message) {
    super(message);
  }
}
