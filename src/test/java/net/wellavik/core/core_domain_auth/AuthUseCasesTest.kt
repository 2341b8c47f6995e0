/*
 * Checks the auth use cases end to end against a StubBackend server. Each test gets a fresh server
 * and a Koin graph holding the HTTP client and the auth module, and teardown shuts the server
 * down. signUp and signIn wrap the register and authenticate use cases and block for the result,
 * so each assertion sees what the earlier calls left on the server. The backend's users map is
 * read directly to check what it stored.
 */
package net.wellavik.core.core_domain_auth

import java.io.File
import net.wellavik.core.core_domain_auth.di.authModule
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserError
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserInput
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserUseCase
import net.wellavik.core.core_domain_auth.usecases.checkpassword.CheckPasswordUseCase
import net.wellavik.core.core_domain_auth.usecases.recoverpass.RecoverPasswordUseCase
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserUseCase
import net.wellavik.core.core_domain_auth.usecases.validateemail.ValidateEmailErrorResponse
import net.wellavik.core.core_domain_auth.usecases.validateemail.ValidateEmailUseCase
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationErrorResponse
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationUseCase
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.httpclient.httpClientModule
import net.wellavik.stubs.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.dsl.koinApplication

class AuthUseCasesTest {

    /**
     * This is the response class handed to the use cases; only the cookie is read back.
     */
    data class Session(val cookie: String?)

    private val server = StubBackend.start()
    private val backend = server.dispatcher as StubBackend
    private val koin = koinApplication {
        modules(
            httpClientModule(null),
            authModule("https://api.weddingsite.example/app_users/", "8.21.38", {}, { _, _ -> "" }, { _, _, _ -> }, { true })
        )
    }.koin

    @After
    fun tearDown() = server.shutdown()

    /**
     * picture defaults to null, so only the first test uploads an avatar.
     */
    private fun signUp(email: String, picture: File? = null) = koin.get<RegisterUserUseCase>()
        .register(RegisterUserInput(name = "Ana", email = email, password = "Secret12", picture = picture), Session::class)
        .blockingGet()

    private fun signIn(email: String, password: String) = koin.get<AuthenticateUserUseCase>()
        .authenticate(AuthenticateUserInput(email = email, password = password), Session::class).blockingGet()

    @Test
    fun `a user signs up with an avatar, then signs in, and a wrong password is refused`() {
        val avatar = File.createTempFile("avatar", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        assertTrue(signUp("ana@mail.example", avatar) is Success)
        assertEquals("avatar.jpg", backend.users.getValue("ana@mail.example")["avatar"])

        // The right password returns the cookie the backend stored for the user; a wrong password
        // and an unknown email fail with two different errors.
        val session = (signIn("ana@mail.example", "Secret12") as Success).value
        assertEquals(backend.users.getValue("ana@mail.example")["cookie"], session.cookie)
        assertTrue((signIn("ana@mail.example", "Wrong123") as Failure).error is AuthenticateUserError.ReferenceError)
        assertTrue((signIn("bob@mail.example", "Secret12") as Failure).error is AuthenticateUserError.ReferenceNotFound)
    }

    @Test
    fun `a taken email is reported as taken, a malformed one as invalid`() {
        val validate = koin.get<ValidateEmailUseCase>()
        // Before sign-up the address is free, so validation succeeds; after sign-up the same
        // address fails as taken.
        assertTrue(validate.validate("ana@mail.example").blockingGet() is Success)
        signUp("ana@mail.example")

        assertTrue((validate.validate("ana@mail.example").blockingGet() as Failure).error
            is ValidateEmailErrorResponse.EmailAlreadyExistsError)
        // An address with no @ is refused as a bad request, which is a different error from a
        // taken one.
        assertTrue((validate.validate("ana.mail").blockingGet() as Failure).error
            is ValidateEmailErrorResponse.EmailBadRequestError)
        // A second sign-up with the same email fails.
        assertTrue(signUp("ana@mail.example") is Failure)
    }

    @Test
    fun `sign-up data is accepted until its email is taken`() {
        val validate = koin.get<ValidateUserRegistrationUseCase>()
        val input = ValidateUserRegistrationInput(name = "Ana", email = "ana@mail.example", password = "Secret12")
        // Valid input gives Success(true) at first, and the same input becomes a ClientError once
        // the email is registered.
        assertEquals(Success(true), validate.validate(input).blockingGet())
        signUp("ana@mail.example")
        assertTrue((validate.validate(input).blockingGet() as Failure).error
            is ValidateUserRegistrationErrorResponse.ClientError)
    }

    @Test
    fun `a recover request succeeds for a known email and tells an unknown one`() {
        signUp("ana@mail.example")
        val recover = koin.get<RecoverPasswordUseCase>()

        // A known email gives Success(true) and the backend counts one recovery; an unknown email
        // still gives a Success, but with false.
        assertEquals(Success(true), recover.recoverPassword("ana@mail.example").blockingGet())
        assertEquals(1, backend.users.getValue("ana@mail.example")["recoveries"])
        assertEquals(Success(false), recover.recoverPassword("bob@mail.example").blockingGet())
    }

    @Test
    fun `the password rule wants 8 to 48 characters with lower, upper and digit, or 6 in length-only mode`() {
        val rule = koin.get<CheckPasswordUseCase>()
        assertTrue(rule.isValid("Abcdefg1", false))
        // Each string breaks one rule: no upper case, no lower case, no digit, only 6 characters,
        // and 8 × 6 + 1 = 49 characters, one over 48. Each string is also the assertion message,
        // so a failure names it.
        listOf("abcdefg1", "ABCDEFG1", "Abcdefgh", "Abcde1", "Abcdefg1".repeat(6) + "x")
            .forEach { assertFalse(it, rule.isValid(it, false)) }
        // In length-only mode, any 6 characters pass and 5 do not.
        assertTrue(rule.isValid("abcdef", true))
        assertFalse(rule.isValid("abcde", true))
    }
}
