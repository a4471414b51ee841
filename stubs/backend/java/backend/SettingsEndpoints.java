package backend;

import backend.Router.Request;
import backend.Router.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Endpoints of the settings screens: the signed-in user's profile (GET / PUT v1/user), password
 * change, e-mail change request (confirmed by LoginEndpoints' PUT v1/user/email), linked social
 * networks and the one-time login hash. The user is the "users" entry of the session; JSON names
 * follow user.GetUserResponse, user.PutUserRequest, password.PutChangePasswordRequest,
 * email.PostChangeEmailRequest and socialnetworks.PostSocialConnectionRequest. Also the GDPR
 * consents of the user's numbers (GET / PUT v1/gdpr, the "gdpr" section; gdpr.GdprRequest) and the
 * billing accounts' passphrases (GET / PUT v1/billing/account/{account}/password, the
 * "passphrases" section; GetPassphraseResponse, UpdatePassphraseRequest).
 */
final class SettingsEndpoints implements BackendServer.Area {

    @Override
    public void register(Router router) {
        router.api("GET", "v1/user", SettingsEndpoints::getUser)
                .api("PUT", "v1/user", SettingsEndpoints::putUser)
                .api("PUT", "v1/user/password", SettingsEndpoints::changePassword)
                .api("POST", "v1/user/email", SettingsEndpoints::requestEmailChange)
                .api("POST", "v1/user/social-connection", SettingsEndpoints::addSocialConnection)
                .api("DELETE", "v1/user/social-connection/{id}", SettingsEndpoints::removeSocialConnection)
                .api("GET", "v1/user/one-time-login-hash", SettingsEndpoints::oneTimeLoginHash)
                .api("GET", "v1/gdpr", SettingsEndpoints::gdprConsents)
                .api("PUT", "v1/gdpr", SettingsEndpoints::putGdpr)
                .api("GET", "v1/billing/account/{account}/password", SettingsEndpoints::getPassphrase)
                .api("PUT", "v1/billing/account/{account}/password", SettingsEndpoints::updatePassphrase);
    }

    private static Response unauthorized() {
        return Response.error(401, "not signed in");
    }

    /** The user's profile in the shape of GetUserResponse; userId is the user's place in "users" + 1. */
    static JsonObject profile(State state, JsonObject user) {
        JsonObject body = new JsonObject();
        int userId = 0;
        for (int i = 0; i < state.array("users").size(); i++) {
            if (state.array("users").get(i) == user) {
                userId = i + 1;
            }
        }
        body.addProperty("userId", userId);
        body.addProperty("email", State.string(user, "username"));
        body.addProperty("name", State.string(user, "firstName"));
        body.addProperty("surname", State.string(user, "lastName"));
        body.addProperty("personalId", State.string(user, "personalCode"));
        body.addProperty("lastValidatedCustomerCodeAt", State.string(user, "lastValidatedCustomerCodeAt"));
        body.addProperty("chosenType", user.has("chosenType") ? user.get("chosenType").getAsInt() : 0);
        body.add("socialConnections", connections(user).deepCopy());
        return body;
    }

    private static JsonArray connections(JsonObject user) {
        if (!user.has("socialConnections") || !user.get("socialConnections").isJsonArray()) {
            user.add("socialConnections", new JsonArray());
        }
        return user.getAsJsonArray("socialConnections");
    }

    static Response getUser(Request request, State state) {
        JsonObject user = state.userForAuthorization(request.header("Authorization"));
        return user == null ? unauthorized() : Response.ok(profile(state, user));
    }

    /** { name, surname, email, chosenType }: name and surname must not be blank. */
    static Response putUser(Request request, State state) {
        JsonObject user = state.userForAuthorization(request.header("Authorization"));
        if (user == null) {
            return unauthorized();
        }
        JsonObject body = request.json();
        String name = State.string(body, "name");
        String surname = State.string(body, "surname");
        if (name == null || name.trim().isEmpty() || surname == null || surname.trim().isEmpty()) {
            return LoginEndpoints.validation("name", "name and surname are required");
        }
        user.addProperty("firstName", name.trim());
        user.addProperty("lastName", surname.trim());
        if (body.has("chosenType") && !body.get("chosenType").isJsonNull()) {
            user.addProperty("chosenType", body.get("chosenType").getAsInt());
        }
        return Response.ok(profile(state, user));
    }

    /** { old_password, new_password }: 400 when the old one is wrong, 422 when the new one is shorter than 8. */
    static Response changePassword(Request request, State state) {
        JsonObject user = state.userForAuthorization(request.header("Authorization"));
        if (user == null) {
            return unauthorized();
        }
        JsonObject body = request.json();
        String oldPassword = State.string(body, "old_password");
        String newPassword = State.string(body, "new_password");
        if (oldPassword == null || !oldPassword.equals(State.string(user, "password"))) {
            return Response.error(400, "error_old_password_wrong");
        }
        if (newPassword == null || newPassword.length() < 8) {
            return LoginEndpoints.validation("new_password", "error_password_weak");
        }
        user.addProperty("password", newPassword);
        return Response.noContent();
    }

    /** { newEmail }: records an e-mail change with the hash of its confirmation link. */
    static Response requestEmailChange(Request request, State state) {
        JsonObject user = state.userForAuthorization(request.header("Authorization"));
        if (user == null) {
            return unauthorized();
        }
        String email = State.string(request.json(), "newEmail");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return LoginEndpoints.validation("newEmail", "error_email_not_valid");
        }
        if (state.find("users", "username", email) != null) {
            return LoginEndpoints.validation("newEmail", "error_email_taken");
        }
        JsonObject change = new JsonObject();
        change.addProperty("hash", UUID.randomUUID().toString());
        change.addProperty("username", State.string(user, "username"));
        change.addProperty("email", email);
        state.array("emailChanges").add(change);
        return Response.noContent();
    }

    /** { networkId, network }: links the network account; one link a network. */
    static Response addSocialConnection(Request request, State state) {
        JsonObject user = state.userForAuthorization(request.header("Authorization"));
        if (user == null) {
            return unauthorized();
        }
        JsonObject body = request.json();
        String network = State.string(body, "network");
        String networkId = State.string(body, "networkId");
        if (network == null || networkId == null || networkId.isEmpty()) {
            return LoginEndpoints.validation("networkId", "network and networkId are required");
        }
        long nextId = 1;
        for (JsonElement e : connections(user)) {
            JsonObject c = e.getAsJsonObject();
            if (network.equalsIgnoreCase(State.string(c, "socialProvider"))) {
                return LoginEndpoints.validation("network", "network already linked");
            }
            nextId = Math.max(nextId, c.get("connectionId").getAsLong() + 1);
        }
        JsonObject connection = new JsonObject();
        connection.addProperty("connectionId", nextId);
        connection.addProperty("socialId", networkId);
        connection.addProperty("socialProvider", network);
        connections(user).add(connection);
        return Response.noContent();
    }

    static Response removeSocialConnection(Request request, State state) {
        JsonObject user = state.userForAuthorization(request.header("Authorization"));
        if (user == null) {
            return unauthorized();
        }
        for (JsonElement e : connections(user)) {
            if (request.param("id").equals(e.getAsJsonObject().get("connectionId").getAsString())) {
                connections(user).remove(e);
                return Response.noContent();
            }
        }
        return Response.error(404, "no social connection " + request.param("id"));
    }

    static Response oneTimeLoginHash(Request request, State state) {
        JsonObject user = state.userForAuthorization(request.header("Authorization"));
        if (user == null) {
            return unauthorized();
        }
        JsonObject body = new JsonObject();
        body.addProperty("hash", UUID.randomUUID().toString());
        return Response.ok(body);
    }

    /** Every consent of the signed-in user's numbers, set or not (the shape of v1/gdpr/non-set). */
    static Response gdprConsents(Request request, State state) {
        JsonObject user = state.userForAuthorization(request.header("Authorization"));
        return user == null ? unauthorized() : Response.ok(StartEndpoints.gdprConsents(state, user, false));
    }

    /**
     * { items: [{ id, accountNumber, msisdn, agreed }] }: id is the consent group. With an account
     * and number the item sets that number's consent (it must be one of the user's); without them
     * it answers the group for every number of the user whose consent is not set yet.
     */
    static Response putGdpr(Request request, State state) {
        JsonObject user = state.userForAuthorization(request.header("Authorization"));
        if (user == null) {
            return unauthorized();
        }
        JsonObject gdpr = state.object("gdpr");
        if (!gdpr.has("consents")) {
            gdpr.add("consents", new JsonArray());
        }
        JsonArray consents = gdpr.getAsJsonArray("consents");
        JsonArray items = request.json().has("items") ? request.json().getAsJsonArray("items") : new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            String group = State.string(item, "id");
            if (group == null || !item.has("agreed") || item.get("agreed").isJsonNull()) {
                return LoginEndpoints.validation("items", "id and agreed are required");
            }
            boolean agreed = item.get("agreed").getAsBoolean();
            String account = State.string(item, "accountNumber");
            String msisdn = State.string(item, "msisdn");
            boolean found = false;
            for (JsonElement accountNumber : user.has("accounts") ? user.getAsJsonArray("accounts") : new JsonArray()) {
                JsonObject userAccount = state.find("accounts", "number", accountNumber.getAsString());
                if (userAccount == null || (account != null && !account.equals(accountNumber.getAsString()))) {
                    continue;
                }
                for (JsonElement number : userAccount.has("msisdns") ? userAccount.getAsJsonArray("msisdns") : new JsonArray()) {
                    if (msisdn != null && !msisdn.equals(number.getAsString())) {
                        continue;
                    }
                    found = true;
                    JsonObject consent = findConsent(consents, group, accountNumber.getAsString(), number.getAsString());
                    if (consent == null) {
                        consent = new JsonObject();
                        consent.addProperty("group", group);
                        consent.addProperty("account", accountNumber.getAsString());
                        consent.addProperty("msisdn", number.getAsString());
                        consents.add(consent);
                    } else if (msisdn == null && consent.has("agreed") && !consent.get("agreed").isJsonNull()) {
                        continue;
                    }
                    consent.addProperty("agreed", agreed);
                }
            }
            if (!found && msisdn != null) {
                return Response.error(404, "no number " + msisdn + " on the user's accounts");
            }
        }
        return Response.noContent();
    }

    private static JsonObject findConsent(JsonArray consents, String group, String account, String msisdn) {
        for (JsonElement e : consents) {
            JsonObject c = e.getAsJsonObject();
            if (group.equals(State.string(c, "group")) && account.equals(State.string(c, "account"))
                    && msisdn.equals(State.string(c, "msisdn"))) {
                return c;
            }
        }
        return null;
    }

    /** The account of the path, when it is one of the signed-in user's accounts. */
    private static boolean ownsAccount(JsonObject user, String account) {
        for (JsonElement accountNumber : user.has("accounts") ? user.getAsJsonArray("accounts") : new JsonArray()) {
            if (accountNumber.getAsString().equals(account)) {
                return true;
            }
        }
        return false;
    }

    /** { password }: the passphrase of one of the user's billing accounts (empty while none is set). */
    static Response getPassphrase(Request request, State state) {
        JsonObject user = state.userForAuthorization(request.header("Authorization"));
        if (user == null) {
            return unauthorized();
        }
        String account = request.param("account");
        if (!ownsAccount(user, account)) {
            return Response.error(403, "not the user's account");
        }
        JsonObject body = new JsonObject();
        String passphrase = State.string(state.object("passphrases"), account);
        body.addProperty("password", passphrase == null ? "" : passphrase);
        return Response.ok(body);
    }

    /** { password }: sets the account's passphrase; it must not be blank. */
    static Response updatePassphrase(Request request, State state) {
        JsonObject user = state.userForAuthorization(request.header("Authorization"));
        if (user == null) {
            return unauthorized();
        }
        String account = request.param("account");
        if (!ownsAccount(user, account)) {
            return Response.error(403, "not the user's account");
        }
        String passphrase = State.string(request.json(), "password");
        if (passphrase == null || passphrase.trim().isEmpty()) {
            return LoginEndpoints.validation("password", "passphrase_settings_password_required");
        }
        state.object("passphrases").addProperty(account, passphrase.trim());
        return Response.noContent();
    }
}
