package net.wellavik.planner.multi.auth.activities.auth.model

/** How the native sign-in ended: [isLogged] when the user signed in or up. */
class AuthResult(val isLogged: Boolean)
