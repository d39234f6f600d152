package com.google.tv.house.constants;

import com.google.api.services.house.model.Program;

public enum ProgramType {
  PROGRAM_EPISODE,
  PROGRAM_MOVIE,
  PROGRAM_SERIES,
  // Catchall for programs that are neither episodes nor movies nor series.
  PROGRAM_OTHER;

  // Returns the enum value of this program or null if it does not match a value of this enum.
  public static ProgramType of(Program program) {
    // Null for a null program, a null type or a type string with no matching constant.
    ProgramType type = null;
    if (program != null && program.getType() != null) {
      try {
        type = ProgramType.valueOf(program.getType());
      } catch (IllegalArgumentException e) {
        // The type of the program does not match a value of ProgramType.
      }
    }
    return type;
  }
}
