package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * Backend stand-in (see Backend): account security. jabber:iq:moblove:closeaccount closes the
 * asking account (the store forgets it); the HTTP route FindPasswordServlet?email=... mails a
 * reset link to an account's e-mail, answering with the header code 200, or 404 when no account
 * has that e-mail (HttpDataHelper.forgotPasswordMail reads the header). jabber:iq:email:sendagain
 * (EmailSendDetail) mails the asker's bound e-mail (CoreHandlers' email:bind) its confirmation link
 * again, kept among the store's records ("mail": to, jid, link); 404 when he has bound none
 * (BindEmailSendAgainIqParser reads the code).
 */
public class AccountHandlers {

    public static void register(Backend b) {
        Store store = b.store;
        b.register("jabber:iq:moblove:closeaccount", false, r -> {
            store.remove(r.me());
            return r.reply();
        });
        b.register("jabber:iq:email:sendagain", false, r -> {
            Store.Account me = r.me();
            if (me.email == null || me.email.isEmpty()) {
                throw new Backend.Fault(404, "item-not-found");
            }
            String link = "confirm-" + Store.randomText(12);
            store.record("mail", java.util.Map.of("to", me.email, "jid", me.jid, "link", link));
            System.out.println("[mail to " + me.email + "] confirm your e-mail: " + link);
            return r.reply();
        });
        b.http.route("/IMExtendWebService/servlet/FindPasswordServlet", ex -> findPassword(store, ex));
    }

    private static void findPassword(Store store, HttpExchange ex) throws IOException {
        String email = HttpRoutes.params(ex).getOrDefault("email", "");
        Store.Account a = store.byEmail(email);
        if (a != null) {
            String link = "reset-" + Store.randomText(12);
            store.setProfile(a, "resetlink", link);
            System.out.println("[mail to " + email + "] reset your password: " + link);
        }
        ex.getResponseHeaders().add("code", a == null ? "404" : "200");
        HttpRoutes.reply(ex, 200, "text/plain", new byte[0]);
    }
}
