// Stand-in for the app's REST server: tokens, login, registration, countries and the account routes.
package com.selsatec.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import static com.selsatec.stub.Backend.blank;
import static com.selsatec.stub.Backend.fail;
import static com.selsatec.stub.Backend.ok;
import static com.selsatec.stub.Backend.self;
import static com.selsatec.stub.Backend.str;
import static com.selsatec.stub.Backend.wrap;

final class BackendAccounts {
    private static final String USERS = "accounts/api/v1/users/(\\d+)";
    private static final Random sRandom = new Random();

    private BackendAccounts() {
    }

    static void routes(Backend b) {
        b.open("GET", "api/v1/user/countries", (r, u) -> ok(new ArrayList<>(b.countries.values())));
        b.open("GET", "api/v1/authentication/server_time", (r, u) -> {
            JsonObject envelope = ok(Backend.formatDate(new Date()));
            envelope.addProperty("timestamp", Backend.formatDate(new Date()));
            return envelope;
        });
        b.open("POST", "api/v1/authentication/request_token", (r, u) -> ok(apiToken(b, b.newApiToken(str(r.json(), "device_id")))));
        b.open("POST", "api/v1/authentication/refresh_token", (r, u) -> {
            String deviceId = str(r.json(), "device_id");
            Backend.Session known = null;
            for (Backend.Session session : b.apiTokens.values()) {
                if (deviceId != null && deviceId.equals(session.deviceId)) {
                    known = session;
                }
            }
            String token = b.newApiToken(deviceId);
            if (known != null) {
                b.apiTokens.get(token).userToken = known.userToken;
            }
            return ok(apiToken(b, token));
        });
        b.open("POST", "api/v1/authentication/user_login", (r, u) -> {
            Map<String, String> form = r.form();
            Backend.User user = b.findUser(String.valueOf(form.get("user_name")));
            if (user == null || !user.password.equals(form.get("password"))) {
                return ok(loginStatus(b, null, "Invalid user name or password"));
            }
            return ok(loginStatus(b, user, null));
        });
        b.open("POST", "api/v1/authentication/login_with_temporary_code", (r, u) -> {
            String code = r.query.get("temporary_code");
            for (Backend.User user : b.users.values()) {
                if (code != null && code.equals(user.oneTimeAccessToken)) {
                    user.oneTimeAccessToken = null;
                    return ok(loginStatus(b, user, null));
                }
            }
            throw fail(422, "This code is invalid or has already been used");
        });
        b.open("POST", "api/v1/authentication/reset_password", (r, u) -> {
            String email = r.form().get("email_address");
            Backend.User user = blank(email) ? null : b.findUser(email);
            if (user == null || user.email == null || !user.email.address.equalsIgnoreCase(email)) {
                throw fail(422, "No account found for this email address");
            }
            b.passwordResetEmails.add(user.email.address);
            JsonObject message = new JsonObject();
            message.addProperty("display_message", "We have sent instructions to reset your password to " + user.email.address);
            return ok(message);
        });
        b.open("POST", "accounts/api/v1/users", (r, u) -> register(b, r.json()));

        b.authed("POST", "api/v1/user/change_password_with_confirmation", (r, u) -> {
            Map<String, String> form = r.form();
            List<JsonObject> errors = new ArrayList<>();
            if (!u.password.equals(form.get("existing_password"))) {
                errors.add(formError("existing_password", "Your current password is incorrect"));
            }
            String newPassword = form.get("new_password");
            if (newPassword == null || newPassword.length() < 6) {
                errors.add(formError("new_password", "The new password must have at least 6 characters"));
            }
            if (errors.isEmpty()) {
                u.password = newPassword;
            }
            JsonObject status = new JsonObject();
            status.addProperty("success", errors.isEmpty());
            status.add("errors", Backend.JSON.toJsonTree(errors));
            return ok(status);
        });
        b.authed("POST", "api/v1/seller/feedback", (r, u) -> {
            String comment = str(r.json(), "comment");
            if (blank(comment)) {
                throw fail(422, "Comment can't be blank");
            }
            b.feedback.add(comment);
            return ok("Thank you for your feedback");
        });
        b.authed("GET", "api/v1/user/current_user_info", (r, u) -> {
            JsonObject info = new JsonObject();
            info.addProperty("user_id", u.id);
            info.addProperty("number_of_outstanding_payments", u.outstandingPayments);
            return ok(info);
        });

        b.authed("GET", USERS, (r, u) -> userResult(self(r, u), false));
        b.authed("PATCH", USERS, (r, u) -> {
            Backend.User user = self(r, u);
            JsonObject body = r.json();
            String dateOfBirth = str(body, "date_of_birth");
            if (dateOfBirth != null && !dateOfBirth.matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw fail(422, "Date of birth is invalid");
            }
            String type = str(body, "type");
            if (type != null && !type.equals("seller") && !type.equals("bidder")) {
                throw fail(422, "Type is invalid");
            }
            user.type = type != null ? type : user.type;
            user.first_name = keep(str(body, "first_name"), user.first_name);
            user.last_name = keep(str(body, "last_name"), user.last_name);
            user.date_of_birth = keep(dateOfBirth, user.date_of_birth);
            return userResult(user, false);
        });
        b.authed("POST", USERS + "/company", (r, u) -> {
            Backend.User user = self(r, u);
            Backend.Company company = Backend.JSON.fromJson(r.json(), Backend.Company.class);
            if (blank(company.organisation_name)) {
                throw fail(422, "Organisation name can't be blank");
            }
            user.company = company;
            return wrap("company", company);
        });
        b.authed("POST", USERS + "/addresses", (r, u) -> {
            Backend.User user = self(r, u);
            Backend.Address address = address(b, new Backend.Address(), r.json());
            address.id = b.nextId();
            user.addresses.add(address);
            return wrap("address", address);
        });
        b.authed("PATCH", USERS + "/addresses/(\\d+)", (r, u) -> {
            Backend.User user = self(r, u);
            for (int i = 0; i < user.addresses.size(); i++) {
                if (user.addresses.get(i).id == r.id(2)) {
                    user.addresses.set(i, address(b, user.addresses.get(i), r.json()));
                    return wrap("address", user.addresses.get(i));
                }
            }
            throw fail(404, "Address not found");
        });
        b.authed("GET", USERS + "/phone", (r, u) -> wrap("phone", self(r, u).phone));
        Backend.Handler setPhone = (r, u) -> {
            Backend.User user = self(r, u);
            String number = str(r.json(), "number");
            number = number == null ? null : number.replace(" ", "");
            if (number == null || !number.matches("\\+\\d{8,16}")) {
                throw fail(422, "Phone number is invalid");
            }
            if (user.phone == null || !number.equals(user.phone.number)) {
                user.phone = new Backend.Phone(number, false);
            }
            return wrap("phone", user.phone);
        };
        // Creating a number (the registration step) texts its verification code, as the app's
        // verification screen expects.
        b.authed("POST", USERS + "/phone", (r, u) -> {
            Backend.Phone before = self(r, u).phone;
            Object reply = setPhone.handle(r, u);
            if (u.phone != before) {
                sendSmsCode(u);
            }
            return reply;
        });
        b.authed("PATCH", USERS + "/phone", setPhone);
        b.authed("POST", USERS + "/phone/confirmation", (r, u) -> {
            Backend.User user = self(r, u);
            if (user.phone == null) {
                throw fail(422, "Add a phone number first");
            }
            sendSmsCode(user);
            return wrap("phone", user.phone);
        });
        b.authed("GET", USERS + "/phone/confirmation", (r, u) -> {
            Backend.User user = self(r, u);
            if (user.phone == null || user.smsCode == null || !user.smsCode.equals(r.query.get("confirmation_code"))) {
                throw fail(422, "The confirmation code is incorrect");
            }
            user.phone.confirmed = true;
            user.smsCode = null;
            return wrap("phone", user.phone);
        });
        b.authed("GET", USERS + "/phone/confirmation/codes", (r, u) -> {
            List<JsonObject> codes = new ArrayList<>();
            for (String message : Backend.reversed(self(r, u).smsMessages)) {
                JsonObject code = new JsonObject();
                code.addProperty("message", message);
                codes.add(code);
            }
            return wrap("codes", codes);
        });
        b.authed("PATCH", USERS + "/email", (r, u) -> {
            Backend.User user = self(r, u);
            String address = str(r.json(), "address");
            if (address == null || !address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw fail(422, "Email address is invalid");
            }
            Backend.User other = b.findUser(address);
            if (other != null && other != user) {
                throw fail(422, "This email address is already in use");
            }
            if (user.email == null || !address.equalsIgnoreCase(user.email.address)) {
                user.email = new Backend.Email(address, false);
            }
            return wrap("email", user.email);
        });
        b.authed("POST", USERS + "/email/confirmation", (r, u) -> {
            Backend.User user = self(r, u);
            if (user.email == null) {
                throw fail(422, "Add an email address first");
            }
            b.confirmationEmails.add(user.email.address);
            return wrap("email", user.email);
        });
        b.authed("POST", USERS + "/bank_details", (r, u) -> {
            Backend.User user = self(r, u);
            JsonObject body = r.json();
            String iban = str(body, "iban");
            iban = iban == null ? null : iban.replace(" ", "").toUpperCase(Locale.US);
            if (blank(str(body, "account_holder_name"))) {
                throw fail(422, "Account holder name can't be blank");
            }
            if (iban == null || !iban.matches("[A-Z]{2}\\d{2}[A-Z0-9]{11,30}")) {
                throw fail(422, "IBAN is invalid");
            }
            user.bank_details = new Backend.BankDetails(str(body, "account_holder_name"), iban);
            return wrap("bank_details", user.bank_details);
        });
        b.authed("POST", USERS + "/identity_document_verifications", (r, u) -> {
            Backend.User user = self(r, u);
            if (blank(str(r.json(), "jumio_id_scan_reference"))) {
                throw fail(422, "Scan reference can't be blank");
            }
            user.identity_document_status = new Backend.IdentityDocumentStatus("pending", "Your document is being verified");
            return wrap("identity_document_verification", user.identity_document_status);
        });
        b.authed("GET", USERS + "/settings/notifications", (r, u) -> wrap("settings", self(r, u).notificationSettings));
        b.authed("PATCH", USERS + "/settings/notifications", (r, u) -> {
            Backend.User user = self(r, u);
            JsonObject settings = Backend.obj(r.json(), "settings");
            for (Map.Entry<String, JsonElement> group : settings.entrySet()) {
                Map<String, Backend.Setting> known = user.notificationSettings.get(group.getKey());
                if (known == null || !group.getValue().isJsonObject()) {
                    continue;
                }
                for (Map.Entry<String, JsonElement> field : group.getValue().getAsJsonObject().entrySet()) {
                    if (known.containsKey(field.getKey()) && !field.getValue().isJsonNull()) {
                        known.get(field.getKey()).enabled = field.getValue().getAsBoolean();
                    }
                }
            }
            return wrap("settings", user.notificationSettings);
        });
    }

    /** A new code by SMS; the text starts as the app's SMS reader (sms_verify_code) expects. */
    private static void sendSmsCode(Backend.User user) {
        user.smsCode = String.format(Locale.US, "%04d", sRandom.nextInt(10000));
        user.smsMessages.add("Your Seller code is " + user.smsCode);
    }

    private static JsonObject apiToken(Backend b, String apiToken) {
        JsonObject token = new JsonObject();
        token.addProperty("api_token", apiToken);
        token.addProperty("user_token", b.apiTokens.get(apiToken).userToken);
        return token;
    }

    private static JsonObject loginStatus(Backend b, Backend.User user, String failure) {
        JsonObject status = new JsonObject();
        status.addProperty("success", user != null);
        status.addProperty("message", failure);
        if (user != null) {
            status.addProperty("user_token", b.newUserToken(user.id));
            JsonObject info = new JsonObject();
            info.addProperty("user_id", user.id);
            info.addProperty("user_name", user.user_name);
            status.add("user_info", info);
        }
        return status;
    }

    private static JsonObject register(Backend b, JsonObject body) {
        String userName = str(body, "username");
        String email = str(body, "email");
        String password = str(body, "password");
        if (blank(userName)) {
            throw fail(422, "User name can't be blank");
        }
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw fail(422, "Email address is invalid");
        }
        if (password == null || password.length() < 6) {
            throw fail(422, "Password must have at least 6 characters");
        }
        if (b.findUser(userName) != null || b.findUser(email) != null) {
            throw fail(422, "An account with this user name or email address already exists");
        }
        Backend.User user = new Backend.User();
        user.id = b.nextId();
        user.type = "seller";
        user.user_name = userName;
        user.password = password;
        user.email = new Backend.Email(email, false);
        user.oneTimeAccessToken = "otp-" + user.id + "-" + Integer.toHexString(sRandom.nextInt());
        user.notificationSettings = defaultNotificationSettings();
        b.users.put(user.id, user);
        return userResult(user, true);
    }

    static Map<String, Map<String, Backend.Setting>> defaultNotificationSettings() {
        Map<String, Map<String, Backend.Setting>> settings = new LinkedHashMap<>();
        Map<String, Backend.Setting> app = new LinkedHashMap<>();
        app.put("lot_approved", new Backend.Setting(true, "Lot approved"));
        app.put("lot_adjustments_required", new Backend.Setting(true, "Adjustments required for a lot"));
        app.put("message", new Backend.Setting(true, "New message from a buyer"));
        Map<String, Backend.Setting> email = new LinkedHashMap<>();
        email.put("lot_sold", new Backend.Setting(true, "Lot sold"));
        email.put("newsletter", new Backend.Setting(false, "Newsletter"));
        Map<String, Backend.Setting> web = new LinkedHashMap<>();
        web.put("message", new Backend.Setting(true, "New message from a buyer"));
        settings.put("app", app);
        settings.put("email", email);
        settings.put("web", web);
        return settings;
    }

    private static JsonObject userResult(Backend.User user, boolean withAccessToken) {
        JsonObject json = Backend.JSON.toJsonTree(user).getAsJsonObject();
        if (withAccessToken) {
            json.addProperty("one_time_access_token", user.oneTimeAccessToken);
        }
        return wrap("user", json);
    }

    private static JsonObject formError(String key, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("key", key);
        error.addProperty("message", message);
        return error;
    }

    private static String keep(String update, String current) {
        return update != null ? update : current;
    }

    /** A checked copy of the address with the fields the body carries (null ones are left alone). */
    private static Backend.Address address(Backend b, Backend.Address current, JsonObject body) {
        Backend.Address address = Backend.JSON.fromJson(Backend.JSON.toJsonTree(current), Backend.Address.class);
        address.type = keep(str(body, "type"), address.type);
        address.first_name = keep(str(body, "first_name"), address.first_name);
        address.last_name = keep(str(body, "last_name"), address.last_name);
        address.line1 = keep(str(body, "line1"), address.line1);
        address.line2 = keep(str(body, "line2"), address.line2);
        address.line3 = keep(str(body, "line3"), address.line3);
        address.city = keep(str(body, "city"), address.city);
        address.state = keep(str(body, "state"), address.state);
        address.zip_code = keep(str(body, "zip_code"), address.zip_code);
        String country = str(body, "country_code");
        address.country_code = country != null ? country.toLowerCase(Locale.US) : address.country_code;
        if (blank(address.line1) || blank(address.city) || blank(address.zip_code)) {
            throw fail(422, "Street, postal code and city are required");
        }
        if (b.countryName(address.country_code) == null) {
            throw fail(422, "Country is invalid");
        }
        address.print_text = printAddress(b, address);
        return address;
    }

    static String printAddress(Backend b, Backend.Address a) {
        StringBuilder text = new StringBuilder();
        if (a.first_name != null || a.last_name != null) {
            text.append(a.first_name == null ? "" : a.first_name).append(' ').append(a.last_name == null ? "" : a.last_name).append('\n');
        }
        for (String line : new String[]{a.line1, a.line2, a.line3}) {
            if (!blank(line)) {
                text.append(line).append('\n');
            }
        }
        text.append(a.zip_code).append(' ').append(a.city).append('\n');
        if (!blank(a.state)) {
            text.append(a.state).append('\n');
        }
        return text.append(b.countryName(a.country_code)).toString().trim();
    }
}
