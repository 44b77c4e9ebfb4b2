package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * One user of the backend stand-in (BackendServer), kept in memory: sign-up details, numbers and
 * mails with their verified flags, profile, preferences, balance with its history, and progress on
 * each offer.
 */
class Account {

    /** A secondary number, as AddPhoneDialog sends it. */
    static class Phone {
        String country, countryCode, circle, operator;
        boolean verified;
    }

    /** One credit on the account. */
    static class Credit {
        final String name, description;
        final int amount;
        final long time;

        Credit(String name, String description, int amount, long time) {
            this.name = name;
            this.description = description;
            this.amount = amount;
            this.time = time;
        }
    }

    /** What the user has done on one offer. */
    static class Progress {
        boolean clicked, installed, opened, uninstalled;
        final Set<Long> keepDays = new TreeSet<>(), playDays = new TreeSet<>();
        final Set<Integer> subsDone = new TreeSet<>();
    }

    final int id;
    final String mobile, isd;
    String password, country, langCode, langName, deviceId, gcmId;
    int parentId, inviteEarning, balance, lotteryDraws, contacts;
    boolean verified, emailVerified, smsNotify = true, emailNotify = true, forcedLogout;
    String name, email, gender, city;
    int dobDay, dobMonth, dobYear;
    long lastCheckIn = Long.MIN_VALUE, lastBanner = Long.MIN_VALUE;
    final Map<String, Phone> phones = new LinkedHashMap<>();
    final Map<String, Boolean> mails = new LinkedHashMap<>();
    final List<Credit> credits = new ArrayList<>();
    final Map<String, Progress> offers = new HashMap<>();
    final Set<String> packages = new HashSet<>(), rewards = new HashSet<>(), notifications = new HashSet<>();

    Account(int id, String mobile, String isd) {
        this.id = id;
        this.mobile = mobile;
        this.isd = isd;
    }

    boolean owns(String number) {
        return mobile.equals(number) || phones.containsKey(number);
    }

    boolean isVerified(String number) {
        return mobile.equals(number) ? verified : phones.get(number).verified;
    }

    void setVerified(String number) {
        if (mobile.equals(number)) {
            verified = true;
        } else {
            phones.get(number).verified = true;
        }
    }

    void verifyMail(String address) {
        if (address.equals(email)) {
            emailVerified = true;
        }
        if (mails.containsKey(address)) {
            mails.put(address, true);
        }
    }

    void credit(String name, String description, int amount, long time) {
        balance += amount;
        credits.add(new Credit(name, description, amount, time));
    }

    Progress progress(String campaignId) {
        Progress p = offers.get(campaignId);
        if (p == null) {
            p = new Progress();
            offers.put(campaignId, p);
        }
        return p;
    }
}
