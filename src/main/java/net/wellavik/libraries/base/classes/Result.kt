/*
 * A covariant success-or-failure type.
 */
package net.wellavik.libraries.base.classes

/**
 * The outcome of an operation: a [Success] holding its value or a [Failure] holding its error.
 */
sealed class Result<out T, out E>

/**
 * Nothing as the error type lets a Success fit any Result<T, E> through covariance.
 */
data class Success<out T>(val value: T) : Result<T, Nothing>()

data class Failure<out E>(val error: E) : Result<Nothing, E>()
