package net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.errors

import net.wellavik.libraries.base.classes.ErrorResponse

/** The guest's name is missing. */
class FieldError : ErrorResponse()

/** The name field has no error (any more). */
class NoError : ErrorResponse()
