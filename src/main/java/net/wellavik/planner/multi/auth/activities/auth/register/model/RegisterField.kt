package net.wellavik.planner.multi.auth.activities.auth.register.model

/** The fields of the registration form that checkData can check. */
enum class RegisterField { NAME, EMAIL, PASSWORD, ROLE, DATE, COUNTRY, CITY }
