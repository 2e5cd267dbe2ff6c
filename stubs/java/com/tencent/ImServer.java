/* Stand-in for the Tencent IM server, running in this process (no IM service can be had here): accounts log in with
 * the user signature the app's backend issued for them, the groups the backend opened (its lessons' groups) keep
 * their members, and a message sent to a conversation reaches the sessions of the peer or of the group's other
 * members. */
package com.tencent;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ImServer {
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_SIGNATURE = 70001;
    static final int ERR_GROUP_NOT_FOUND = 10015;
    static final int ERR_ALREADY_MEMBER = 10013;
    static final int ERR_NOT_MEMBER = 10007;

    private static final ImServer INSTANCE = new ImServer();
    private static final byte[] SECRET = "im-stand-in-signing-key".getBytes(StandardCharsets.UTF_8);

    private final Map<String, TIMManager> online = new HashMap<>();
    private final Map<String, Set<String>> groups = new HashMap<>();
    private final Map<String, String> selfSignatures = new HashMap<>();

    /** The lessons' groups, which the app's backend opened on this server: the group_id of each lesson in its data. */
    private ImServer() {
        try (Reader reader = new InputStreamReader(new FileInputStream("stubs/data/lessons.json"), StandardCharsets.UTF_8)) {
            for (JsonElement lesson : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("lessons")) {
                if (lesson.getAsJsonObject().has("group_id")) {
                    groups.put(lesson.getAsJsonObject().get("group_id").getAsString(), new LinkedHashSet<String>());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("the lessons' groups (stubs/data/lessons.json) cannot be read", e);
        }
    }

    public static ImServer get() {
        return INSTANCE;
    }

    /** The signature the app's backend hands a user for logging in as identifier. */
    public static String userSig(String identifier) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(identifier.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized int login(TIMManager session, String identifier, String sig) {
        if (identifier == null || identifier.isEmpty() || !userSig(identifier).equals(sig)) {
            return ERR_SIGNATURE;
        }
        // a session holds one login: signing in as another account leaves the one before
        online.values().removeIf(other -> other == session);
        TIMManager previous = online.put(identifier, session);
        if (previous != null && previous != session) {
            previous.kickedOff();
        }
        return 0;
    }

    synchronized void logout(String identifier, TIMManager session) {
        online.remove(identifier, session);
    }


    /** Adds a user to an open group (public groups take anyone who applies). */
    synchronized int join(String groupId, String identifier) {
        Set<String> members = groups.get(groupId);
        if (members == null) {
            return ERR_GROUP_NOT_FOUND;
        }
        return members.add(identifier) ? 0 : ERR_ALREADY_MEMBER;
    }

    synchronized int quit(String groupId, String identifier) {
        Set<String> members = groups.get(groupId);
        if (members == null) {
            return ERR_GROUP_NOT_FOUND;
        }
        return members.remove(identifier) ? 0 : ERR_NOT_MEMBER;
    }

    /** The group's members, or null when there is no such group. */
    synchronized List<String> members(String groupId) {
        Set<String> members = groups.get(groupId);
        return members == null ? null : new ArrayList<>(members);
    }

    synchronized void setSelfSignature(String identifier, String signature) {
        selfSignatures.put(identifier, signature);
    }

    synchronized String selfSignature(String identifier) {
        return selfSignatures.get(identifier);
    }

    /**
     * The server's administration interface, as the backend and the teacher's console use it: sends a message into
     * a group as the given account, to the group's other members. 10015 when there is no such group.
     */
    public int sendToGroup(String groupId, String fromAccount, TIMMessage message) {
        message.sender = fromAccount;
        return deliver(new TIMConversation(null, TIMConversationType.Group, groupId), message, false);
    }

    /** The administration interface's member import: adds an account to a group, as the teacher's console joins its lesson. */
    public int addMember(String groupId, String identifier) {
        return join(groupId, identifier);
    }

    /** The administration interface's group system notification: custom user data to every member of a group. */
    public int notifyGroup(String groupId, byte[] userData) {
        TIMMessage message = new TIMMessage();
        message.addElement(new TIMGroupSystemElem(groupId, TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO, userData));
        message.sender = "@TIM#SYSTEM";
        return deliver(new TIMConversation(null, TIMConversationType.Group, groupId), message, false);
    }

    int deliver(TIMConversation to, TIMMessage message) {
        return deliver(to, message, true);
    }

    /** Hands a sent message to each receiving session: the peer of a C2C message, the other members of a group. */
    private int deliver(TIMConversation to, TIMMessage message, boolean fromMember) {
        List<TIMManager> receivers = new ArrayList<>();
        synchronized (this) {
            if (to.getType() == TIMConversationType.Group) {
                Set<String> members = groups.get(to.getPeer());
                if (members == null) {
                    return ERR_GROUP_NOT_FOUND;
                }
                if (fromMember && !members.contains(message.getSender())) {
                    return ERR_NOT_MEMBER;
                }
                for (String member : members) {
                    if (!member.equals(message.getSender()) && online.containsKey(member)) {
                        receivers.add(online.get(member));
                    }
                }
            } else if (online.containsKey(to.getPeer())) {
                receivers.add(online.get(to.getPeer()));
            }
        }
        for (TIMManager receiver : receivers) {
            String at = to.getType() == TIMConversationType.Group ? to.getPeer() : message.getSender();
            receiver.receive(message.receivedBy(new TIMConversation(receiver, to.getType(), at), false));
        }
        return 0;
    }
}
