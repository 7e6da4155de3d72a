// Stand-in for the app's REST server: FAQ, help categories and messages, and the A/B experiments.
package com.selsatec.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.selsatec.stub.Backend.blank;
import static com.selsatec.stub.Backend.fail;
import static com.selsatec.stub.Backend.wrap;

final class BackendContent {
    private BackendContent() {
    }

    static void routes(Backend b) {
        b.open("GET", "faqs", (r, u) -> wrap("faq_categories", b.faqCategories));
        b.open("GET", "faqs/search_faqs", (r, u) -> {
            String query = r.query.get("query");
            List<Backend.FaqItem> found = new ArrayList<>();
            for (Backend.FaqItem item : allFaqs(b)) {
                String text = (item.question + " " + item.answer).toLowerCase(Locale.US);
                if (!blank(query) && text.contains(query.trim().toLowerCase(Locale.US))) {
                    found.add(item);
                }
            }
            return faqList(0, "Search results", found);
        });
        b.open("GET", "faqs/most_frequently_asked", (r, u) -> {
            List<Backend.FaqItem> found = new ArrayList<>();
            for (Backend.FaqItem item : allFaqs(b)) {
                if (b.mostAskedFaqIds.contains(item.id)) {
                    found.add(item);
                }
            }
            return faqList(0, "Most frequently asked", found);
        });
        b.open("POST", "faqs/support_contact", (r, u) -> {
            String contact = r.form().get("support_contact");
            if (blank(contact)) {
                throw fail(422, "Support contact can't be blank");
            }
            b.supportContacts.add(contact);
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            return result;
        });

        b.open("GET", "help/api/v1/categories", (r, u) -> {
            List<Backend.HelpCategory> top = new ArrayList<>();
            for (Backend.HelpCategory category : b.helpCategories) {
                top.add(new Backend.HelpCategory(category.id, category.tag, category.name));
            }
            return top;
        });
        b.open("GET", "help/api/v1/categories/tree", (r, u) -> b.helpCategories);
        b.open("GET", "help/api/v1/categories/([^/]+)/sub_categories", (r, u) -> {
            for (Backend.HelpCategory category : b.helpCategories) {
                if (category.tag.equals(r.group(1)) || String.valueOf(category.id).equals(r.group(1))) {
                    return category.children;
                }
            }
            throw fail(404, "Help category not found");
        });
        b.open("POST", "help/api/v1/messages/send", (r, u) -> {
            Map<String, String> form = new LinkedHashMap<>(r.form());
            if (blank(form.get("email")) || blank(form.get("message"))) {
                throw fail(422, "Email and message are required");
            }
            b.helpMessages.add(form);
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            return result;
        });

        b.open("GET", "ab/e.json", (r, u) -> wrap("experiments", b.experiments));
        b.open("POST", "ab/track", (r, u) -> {
            JsonObject body = r.json();
            if (!body.has("experiment") && !body.has("goal")) {
                throw fail(422, "Experiment or goal is required");
            }
            b.experimentTracking.add(body);
            return Backend.ok(null);
        });
    }

    private static List<Backend.FaqItem> allFaqs(Backend b) {
        List<Backend.FaqItem> all = new ArrayList<>();
        for (Backend.FaqHead head : b.faqCategories) {
            for (Backend.FaqSub sub : head.faq_sub_categories) {
                all.addAll(sub.faqs);
            }
        }
        return all;
    }

    private static Backend.FaqSub faqList(long id, String name, List<Backend.FaqItem> items) {
        Backend.FaqSub list = new Backend.FaqSub();
        list.id = id;
        list.name = name;
        list.form_type = "";
        list.faqs = items;
        return list;
    }
}
