package backend;

import backend.Router.Request;
import backend.Router.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

/**
 * Login and registration endpoints: POST token (password, refresh, client, mobile e-signature,
 * Smart-ID and social grants), bank-link login, mobile e-signature and Smart-ID sessions, password
 * reset, e-mail change confirmation, registration (e-mail, social) and its identity checks (SMS
 * code, customer account, bank link, e-signature, Smart-ID). JSON names follow the app's request
 * and response classes (EmailLoginRequest, AuthResponse, AuthErrorResponse, InitESignatureRequest,
 * RegisterResponse, SendMsisdnRequest/Key, ...).
 *
 * State: "users" (username, password, personalCode, phone, social: {network: id}), "sessions"
 * (State.openSession, plus refreshToken), "socialTokens" (accessToken, network, id, email: what a
 * sign-in SDK's token stands for), "identitySessions" (e-signature / Smart-ID / bank sessions),
 * "passwordResets", "emailChanges", "registrations" (payload, email, password, state, codes).
 * Every code sent (SMS, e-signature, Smart-ID) is written to the log, standing in for the phone.
 */
final class LoginEndpoints implements BackendServer.Area {

    /** Checks of an identity session before the person has confirmed it on the phone. */
    static final int POLLS_BEFORE_CONFIRMED = 1;

    private static final Random RANDOM = new Random();

    @Override
    public void register(Router router) {
        // The token services may be built on the authorisation or the API base URL; both answer.
        router.auth("POST", "token", LoginEndpoints::token)
                .api("POST", "token", LoginEndpoints::token)
                .api("POST", "v1/bank/init/{bank}", (r, s) -> initBank(r, s, r.param("bank"), "login"))
                .api("POST", "v1/bank/auth", LoginEndpoints::bankLogin)
                .api("POST", "v1/m-signature/init", (r, s) -> initIdentity(r, s, "m-signature", "login"))
                .api("GET", "v1/m-signature/check/{hash}", LoginEndpoints::checkIdentity)
                .api("POST", "v1/smartid/init", (r, s) -> initIdentity(r, s, "smartid", "login"))
                .api("GET", "v1/smartid/check/{hash}", LoginEndpoints::checkIdentity)
                .api("POST", "v1/user/password/reset", LoginEndpoints::requestPasswordReset)
                .api("PUT", "v1/user/password/reset", LoginEndpoints::resetPassword)
                .api("PUT", "v1/user/email", LoginEndpoints::confirmEmailChange)
                .api("POST", "v1/registration/user-credentials", LoginEndpoints::register)
                .api("POST", "v1/registration/resend-verification-email", LoginEndpoints::resendVerificationEmail)
                .api("POST", "v1/registration/verify-email/{hash}", LoginEndpoints::verifyEmail)
                .api("POST", "v1/registration/verify-via-msisdn", LoginEndpoints::sendSmsCode)
                .api("POST", "v1/registration/resend-verification-code-sms", LoginEndpoints::resendSmsCode)
                .api("POST", "v1/registration/verify-msisdn", LoginEndpoints::verifySmsCode)
                .api("POST", "v1/registration/account-credentials", LoginEndpoints::verifyAccount)
                .api("POST", "v1/registration/bank-link-initialize/{bank}", (r, s) -> initBank(r, s, r.param("bank"), "registration"))
                .api("POST", "v1/registration/bank-link-credentials", LoginEndpoints::verifyBank)
                .api("POST", "v1/registration/bank-link-credentials/verify-preauthorized", (r, s) -> verifyPreauthorized(r, s, "bank"))
                .api("POST", "v1/registration/m-signature", (r, s) -> initIdentity(r, s, "m-signature", "registration"))
                .api("GET", "v1/registration/m-signature/{hash}", LoginEndpoints::checkIdentity)
                .api("POST", "v1/registration/m-signature/verify", LoginEndpoints::verifyIdentity)
                .api("POST", "v1/registration/m-signature/verify-preauthorized", (r, s) -> verifyPreauthorized(r, s, "m-signature"))
                .api("POST", "v1/registration/smartid", (r, s) -> initIdentity(r, s, "smartid", "registration"))
                .api("GET", "v1/registration/smartid/{hash}", LoginEndpoints::checkIdentity)
                .api("POST", "v1/registration/smartid/verify", LoginEndpoints::verifyIdentity)
                .api("POST", "v1/registration/smartid/verify-preauthorized", (r, s) -> verifyPreauthorized(r, s, "smartid"));
    }

    // region token

    /** POST token: one grant a login kind; a refused grant answers 401 with AuthErrorResponse. */
    static Response token(Request request, State state) {
        JsonObject body = request.json();
        String grant = State.string(body, "grant_type");
        if ("password".equals(grant)) {
            JsonObject user = state.find("users", "username", State.string(body, "username"));
            if (user == null || !State.string(user, "password").equals(State.string(body, "password"))) {
                return refused("invalid_grant", "invalid_grant", "Wrong e-mail or password");
            }
            return tokens(state, State.string(user, "username"));
        }
        if ("refresh_token".equals(grant)) {
            JsonObject session = state.find("sessions", "refreshToken", State.string(body, "refresh_token"));
            if (session == null) {
                return refused("invalid_grant", "invalid_grant", "Unknown refresh token");
            }
            state.array("sessions").remove(session);
            return tokens(state, State.string(session, "username"));
        }
        if ("client_credentials".equals(grant)) {
            return tokens(state, null);
        }
        if ("m_signature".equals(grant) || "smartid".equals(grant)) {
            JsonObject session = state.find("identitySessions", "hash", State.string(body, "hash"));
            if (session == null || !"ok".equals(identityState(session))) {
                return refused("invalid_grant", "invalid_grant", "Identity not confirmed");
            }
            return loginByPersonalCode(state, session);
        }
        if ("social".equals(grant)) {
            JsonObject social = state.find("socialTokens", "accessToken", State.string(body, "access_token"));
            if (social == null) {
                return refused("invalid_grant", "invalid_grant", "Social sign-in not valid");
            }
            JsonObject user = userWithSocial(state, State.string(social, "network"), State.string(social, "id"));
            if (user == null) {
                user = state.find("users", "username", State.string(social, "email"));
            }
            if (user == null) {
                return refused("unknown_user_email", "unknown_user_email", State.string(social, "email"));
            }
            return tokens(state, State.string(user, "username"));
        }
        return refused("unsupported_grant_type", "unsupported_grant_type", String.valueOf(grant));
    }

    /** A user known by the confirmed personal code gets tokens; else 401 with preauthorisation hashes. */
    private static Response loginByPersonalCode(State state, JsonObject identity) {
        JsonObject user = state.find("users", "personalCode", State.string(identity, "personalCode"));
        if (user != null) {
            return tokens(state, State.string(user, "username"));
        }
        // The error code and message are the two hashes a preauthorised registration sends back.
        String secondary = UUID.randomUUID().toString();
        identity.addProperty("preauthorizeSecondaryHash", secondary);
        return refused("unknown_user_code", State.string(identity, "hash"), secondary);
    }

    private static Response tokens(State state, String username) {
        String access = state.openSession(username);
        String refresh = UUID.randomUUID().toString();
        state.find("sessions", "token", access).addProperty("refreshToken", refresh);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", access);
        body.addProperty("refresh_token", refresh);
        body.addProperty("token_type", "Bearer");
        body.addProperty("expires_in", 3600);
        return Response.ok(body);
    }

    private static Response refused(String code, String errorCode, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", errorCode);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.add("error", error);
        return Response.json(401, body);
    }

    private static JsonObject userWithSocial(State state, String network, String id) {
        for (JsonElement e : state.array("users")) {
            JsonObject social = e.getAsJsonObject().getAsJsonObject("social");
            if (social != null && id != null && id.equals(State.string(social, network))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // endregion

    // region bank link, mobile e-signature, Smart-ID

    /**
     * Starts a bank session: { session, bank, response: { url, request_method, parameters } }. The
     * "bank page" is this server's own page that returns to the app's success URL with the
     * transaction of the person in bankPersons[bank] (or the first user with a personal code).
     */
    static Response initBank(Request request, State state, String bank, String purpose) {
        JsonObject body = request.json();
        JsonObject session = newIdentitySession(state, "bank", purpose);
        // the registration's paths name the bank in lower case with dashes ("luminor-dnb"); the data, as the enum
        bank = bank.toUpperCase(java.util.Locale.ROOT).replace('-', '_');
        session.addProperty("bank", bank);
        session.addProperty("transaction", UUID.randomUUID().toString());
        session.addProperty("successUrl", State.string(body, "success_url"));
        session.addProperty("failureUrl", State.string(body, "failure_url"));
        JsonObject person = state.object("bankPersons").has(bank)
                ? state.object("bankPersons").getAsJsonObject(bank) : null;
        session.addProperty("personalCode", person == null ? null : State.string(person, "personalCode"));
        JsonObject parameters = new JsonObject();
        parameters.addProperty("session", State.string(session, "hash"));
        parameters.addProperty("transaction", State.string(session, "transaction"));
        JsonObject response = new JsonObject();
        response.addProperty("url", State.string(body, "success_url"));
        response.addProperty("request_method", "POST");
        response.add("parameters", parameters);
        JsonObject answer = new JsonObject();
        answer.addProperty("session", State.string(session, "hash"));
        answer.addProperty("bank", bank);
        answer.add("response", response);
        return Response.ok(answer);
    }

    /** POST v1/bank/auth: the bank's transaction names the person; login as in the token grants. */
    static Response bankLogin(Request request, State state) {
        JsonObject session = state.find("identitySessions", "transaction", State.string(request.json(), "transaction"));
        if (session == null || State.string(session, "personalCode") == null) {
            return refused("invalid_grant", "invalid_grant", "Unknown bank transaction");
        }
        return loginByPersonalCode(state, session);
    }

    /** Starts an e-signature or Smart-ID session: { hash, code }, the code is shown on the phone. */
    static Response initIdentity(Request request, State state, String kind, String purpose) {
        JsonObject body = request.json();
        String personalCode = State.string(body, "personal_code");
        if (personalCode == null || !personalCode.matches("\\d{11}")) {
            return validation("personal_code", "error_personal_code_invalid");
        }
        JsonObject session = newIdentitySession(state, kind, purpose);
        session.addProperty("personalCode", personalCode);
        session.addProperty("phone", State.string(body, "phone_number"));
        String code = String.format("%04d", RANDOM.nextInt(10000));
        session.addProperty("code", code);
        System.out.println("backend stand-in: " + kind + " code " + code + " for " + personalCode);
        JsonObject answer = new JsonObject();
        answer.addProperty("hash", State.string(session, "hash"));
        answer.addProperty("code", code);
        return Response.ok(answer);
    }

    /** { state: waiting | ok }: the person confirms after POLLS_BEFORE_CONFIRMED checks. */
    static Response checkIdentity(Request request, State state) {
        JsonObject session = state.find("identitySessions", "hash", request.param("hash"));
        if (session == null) {
            return Response.error(404, "no session " + request.param("hash"));
        }
        session.addProperty("polls", session.get("polls").getAsInt() + 1);
        JsonObject answer = new JsonObject();
        answer.addProperty("state", identityState(session));
        return Response.ok(answer);
    }

    private static String identityState(JsonObject session) {
        return session.get("polls").getAsInt() > POLLS_BEFORE_CONFIRMED ? "ok" : "waiting";
    }

    private static JsonObject newIdentitySession(State state, String kind, String purpose) {
        JsonObject session = new JsonObject();
        session.addProperty("hash", UUID.randomUUID().toString());
        session.addProperty("kind", kind);
        session.addProperty("purpose", purpose);
        session.addProperty("polls", 0);
        state.array("identitySessions").add(session);
        return session;
    }

    // endregion

    // region password reset and e-mail change

    /** Sends the reset link (its hash is written to the log) when the address is a user's. */
    static Response requestPasswordReset(Request request, State state) {
        // a limited api call: it carries the client's (limited) token of a session the server knows
        String authorization = request.header("Authorization");
        if (authorization == null || state.find("sessions", "token", authorization.replaceFirst("^Bearer ", "")) == null) {
            return Response.error(401, "no client session");
        }
        String email = State.string(request.json(), "email");
        if (email == null || !email.contains("@")) {
            return validation("email", "error_email_invalid");
        }
        if (state.find("users", "username", email) != null) {
            String hash = UUID.randomUUID().toString();
            JsonObject reset = new JsonObject();
            reset.addProperty("hash", hash);
            reset.addProperty("username", email);
            state.array("passwordResets").add(reset);
            System.out.println("backend stand-in: password reset link for " + email + ": /reset-password/" + hash);
        }
        return Response.noContent();
    }

    static Response resetPassword(Request request, State state) {
        JsonObject body = request.json();
        JsonObject reset = state.find("passwordResets", "hash", State.string(body, "hash"));
        if (reset == null) {
            return Response.error(400, "reset link not valid");
        }
        String password = State.string(body, "password");
        if (password == null || password.length() < 8) {
            return validation("password", "error_password_weak");
        }
        state.find("users", "username", State.string(reset, "username")).addProperty("password", password);
        state.array("passwordResets").remove(reset);
        return Response.noContent();
    }

    /** PUT v1/user/email { hash }: the change the link names is applied to the signed-in user. */
    static Response confirmEmailChange(Request request, State state) {
        JsonObject user = state.userForAuthorization(request.header("Authorization"));
        if (user == null) {
            return Response.error(401, "access token not valid");
        }
        JsonObject change = state.find("emailChanges", "hash", State.string(request.json(), "hash"));
        if (change == null || !State.string(user, "username").equals(State.string(change, "username"))) {
            return Response.error(400, "e-mail change link not valid");
        }
        String email = State.string(change, "email");
        for (JsonElement e : state.array("sessions")) {
            if (State.string(user, "username").equals(State.string(e.getAsJsonObject(), "username"))) {
                e.getAsJsonObject().addProperty("username", email);
            }
        }
        user.addProperty("username", email);
        state.array("emailChanges").remove(change);
        return Response.noContent();
    }

    // endregion

    // region registration

    /**
     * { email, password } or { email, password: social token, social_connection_type/id }: 200 with
     * { payload } for a new person, 201 when the e-mail is a customer's (customerEmails), 422 when
     * taken or not valid.
     */
    static Response register(Request request, State state) {
        JsonObject body = request.json();
        String email = State.string(body, "email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return validation("email", "error_email_invalid");
        }
        if (state.find("users", "username", email) != null) {
            return validation("email", "error_email_taken");
        }
        String password = State.string(body, "password");
        if (!body.has("social_connection_type") && (password == null || password.length() < 8)) {
            return validation("password", "error_password_weak");
        }
        JsonObject registration = new JsonObject();
        registration.addProperty("payload", UUID.randomUUID().toString());
        registration.addProperty("email", email);
        registration.addProperty("password", password);
        registration.addProperty("socialNetwork", State.string(body, "social_connection_type"));
        registration.addProperty("socialId", State.string(body, "social_connection_id"));
        registration.addProperty("emailHash", UUID.randomUUID().toString());
        state.array("registrations").add(registration);
        sendVerificationEmail(registration);
        boolean customer = false;
        for (JsonElement e : state.array("customerEmails")) {
            customer |= email.equalsIgnoreCase(e.getAsString());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("payload", State.string(registration, "payload"));
        return Response.json(customer ? 201 : 200, answer);
    }

    private static void sendVerificationEmail(JsonObject registration) {
        System.out.println("backend stand-in: verification e-mail to " + State.string(registration, "email")
                + ": /verify-email/" + State.string(registration, "emailHash"));
    }

    static Response resendVerificationEmail(Request request, State state) {
        JsonObject registration = registration(state, State.string(request.json(), "payload"));
        if (registration == null) {
            return Response.error(400, "unknown registration");
        }
        sendVerificationEmail(registration);
        return Response.noContent();
    }

    /** The link's hash verifies the e-mail: the registration becomes a user who can log in. */
    static Response verifyEmail(Request request, State state) {
        JsonObject registration = state.find("registrations", "emailHash", request.param("hash"));
        if (registration == null) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "verify_email_link_invalid");
            return Response.json(400, error);
        }
        createUser(state, registration);
        return Response.noContent();
    }

    private static void createUser(State state, JsonObject registration) {
        if (state.find("users", "username", State.string(registration, "email")) != null) {
            return;
        }
        JsonObject user = new JsonObject();
        user.addProperty("username", State.string(registration, "email"));
        user.addProperty("password", State.string(registration, "password"));
        user.addProperty("personalCode", State.string(registration, "personalCode"));
        if (State.string(registration, "socialNetwork") != null) {
            JsonObject social = new JsonObject();
            social.addProperty(State.string(registration, "socialNetwork"), State.string(registration, "socialId"));
            user.add("social", social);
        }
        user.add("accounts", registration.has("accounts") ? registration.get("accounts") : new JsonArray());
        state.array("users").add(user);
    }

    private static JsonObject registration(State state, String payload) {
        return state.find("registrations", "payload", payload);
    }

    private static String payloadOf(JsonObject body) {
        JsonElement p = body.get("payload");
        if (p != null && p.isJsonObject()) {
            return State.string(p.getAsJsonObject(), "payload");
        }
        return p == null || p.isJsonNull() ? null : p.getAsString();
    }

    /** Sends an SMS code to a number of a customer account: { payload } names the code's check. */
    static Response sendSmsCode(Request request, State state) {
        JsonObject body = request.json();
        JsonObject registration = registration(state, payloadOf(body));
        // The app sends the number with its "+" and country code; the numbers are kept without "+"
        String msisdn = State.string(body, "msisdn") == null ? null : State.string(body, "msisdn").replaceFirst("^[+]", "");
        if (registration == null) {
            return Response.error(400, "unknown registration");
        }
        if (state.find("msisdns", "msisdn", msisdn) == null) {
            return validation("msisdn", "error_msisdn_not_found");
        }
        registration.addProperty("msisdn", msisdn);
        registration.addProperty("smsPayload", UUID.randomUUID().toString());
        newSmsCode(registration);
        JsonObject answer = new JsonObject();
        answer.addProperty("payload", State.string(registration, "smsPayload"));
        return Response.ok(answer);
    }

    private static void newSmsCode(JsonObject registration) {
        // four digits: the code screen verifies once four are typed (CodeVerificationViewModel)
        String code = String.format("%04d", RANDOM.nextInt(10000));
        registration.addProperty("smsCode", code);
        System.out.println("backend stand-in: SMS to " + State.string(registration, "msisdn") + ": code " + code);
    }

    static Response resendSmsCode(Request request, State state) {
        JsonObject registration = state.find("registrations", "smsPayload", payloadOf(request.json()));
        if (registration == null) {
            return Response.error(400, "no code was sent");
        }
        newSmsCode(registration);
        return Response.noContent();
    }

    /** The code sent is the code accepted; the registration takes the number's account. */
    static Response verifySmsCode(Request request, State state) {
        JsonObject body = request.json();
        JsonObject registration = state.find("registrations", "smsPayload", payloadOf(body));
        if (registration == null || !State.string(registration, "smsCode").equals(State.string(body, "code"))) {
            return validation("code", "error_code_invalid");
        }
        JsonArray accounts = new JsonArray();
        for (JsonElement e : state.array("accounts")) {
            for (JsonElement m : e.getAsJsonObject().getAsJsonArray("msisdns")) {
                if (m.getAsString().equals(State.string(registration, "msisdn"))) {
                    accounts.add(State.string(e.getAsJsonObject(), "number"));
                }
            }
        }
        registration.add("accounts", accounts);
        registration.addProperty("verified", true);
        createUser(state, registration);
        return Response.noContent();
    }

    /** Customer account number and its password (accountPasswords[number]). */
    static Response verifyAccount(Request request, State state) {
        JsonObject body = request.json();
        JsonObject registration = registration(state, payloadOf(body));
        String account = State.string(body, "account");
        String expected = State.string(state.object("accountPasswords"), account == null ? "" : account);
        if (registration == null || expected == null || !expected.equals(State.string(body, "password"))) {
            return validation("account", "error_account_credentials_invalid");
        }
        JsonArray accounts = new JsonArray();
        accounts.add(account);
        registration.add("accounts", accounts);
        createUser(state, registration);
        return Response.noContent();
    }

    static Response verifyBank(Request request, State state) {
        JsonObject body = request.json();
        JsonObject registration = registration(state, payloadOf(body));
        JsonObject session = state.find("identitySessions", "transaction", State.string(body, "transaction"));
        if (registration == null || session == null || State.string(session, "personalCode") == null) {
            return Response.error(400, "bank identification not valid");
        }
        if (state.find("users", "personalCode", State.string(session, "personalCode")) != null) {
            // The person already has a login: the app reads a 400 as "found" and logs in instead.
            return Response.error(400, "personal code already registered");
        }
        registration.addProperty("personalCode", State.string(session, "personalCode"));
        createUser(state, registration);
        return Response.noContent();
    }

    static Response verifyIdentity(Request request, State state) {
        JsonObject body = request.json();
        JsonObject registration = registration(state, payloadOf(body));
        JsonObject session = state.find("identitySessions", "hash", State.string(body, "hash"));
        if (registration == null || session == null || !"ok".equals(identityState(session))) {
            return Response.error(400, "identity not confirmed");
        }
        registration.addProperty("personalCode", State.string(session, "personalCode"));
        createUser(state, registration);
        return Response.noContent();
    }

    /** The two hashes of a refused bank/e-signature/Smart-ID login (of the path's kind) prove the identity. */
    static Response verifyPreauthorized(Request request, State state, String kind) {
        JsonObject body = request.json();
        JsonObject registration = registration(state, payloadOf(body));
        JsonObject session = state.find("identitySessions", "hash", State.string(body, "preauthorizeHash"));
        if (registration == null || session == null || !kind.equals(State.string(session, "kind"))
                || !String.valueOf(State.string(body, "preauthorizeSecondaryHash")).equals(State.string(session, "preauthorizeSecondaryHash"))) {
            return Response.error(400, "preauthorisation not valid");
        }
        registration.addProperty("personalCode", State.string(session, "personalCode"));
        createUser(state, registration);
        return Response.noContent();
    }

    // endregion

    /** 422 in the app's validation shape: { violations: [{ property, messages }] }. */
    static Response validation(String property, String message) {
        JsonArray messages = new JsonArray();
        messages.add(message);
        JsonObject violation = new JsonObject();
        violation.addProperty("property", property);
        violation.add("messages", messages);
        JsonArray violations = new JsonArray();
        violations.add(violation);
        JsonObject body = new JsonObject();
        body.add("violations", violations);
        return Response.json(422, body);
    }
}
