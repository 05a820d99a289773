// Stand-in for the NetEase NIM SDK's cloud: all IM state in memory, one object serving every service; callbacks and observers run on the main looper.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class NimStandIn implements AuthService, AuthServiceObserver, FriendService, UserService, MsgService,
        MsgServiceObserve, SystemMessageService {

    static final NimStandIn SERVICE = new NimStandIn();

    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, Set<String>> friends = new HashMap<>();
    private static final Map<String, Msg> messages = new LinkedHashMap<>();
    private static final Map<String, Map<String, Recent>> recents = new HashMap<>();
    private static final List<SysMsg> systemMessages = new ArrayList<>();
    private static long lastSystemMessageId;
    private static String account;

    public static final Observers<Observer<StatusCode>> onlineStatusObservers = new Observers<>();
    public static final Observers<Observer<List<IMMessage>>> receiveMessageObservers = new Observers<>();
    public static final Observers<Observer<List<RecentContact>>> recentContactObservers = new Observers<>();
    public static final Observers<UserInfoObserver> userInfoObservers = new Observers<>();
    public static final Observers<ContactChangedObserver> contactChangedObservers = new Observers<>();

    public static class Observers<T> {
        public final List<T> list = new CopyOnWriteArrayList<>();

        public void registerObserver(T observer, boolean register) {
            if (register) {
                list.add(observer);
            } else {
                list.remove(observer);
            }
        }

        void fire(Consumer<T> event) {
            post(() -> {
                for (T observer : list) {
                    event.accept(observer);
                }
            });
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /* ---------- feeders ---------- */

    public static void reset() {
        synchronized (SERVICE) {
            users.clear();
            friends.clear();
            messages.clear();
            recents.clear();
            systemMessages.clear();
            account = null;
            onlineStatusObservers.list.clear();
            receiveMessageObservers.list.clear();
            recentContactObservers.list.clear();
            userInfoObservers.list.clear();
            contactChangedObservers.list.clear();
        }
    }

    public static void addAccount(String acc, String token, String name, String avatar, String sign) {
        synchronized (SERVICE) {
            // Only replacing an existing account fires onUserInfoChanged; a first add fires
            // nothing.
            if (users.put(acc, new User(acc, token, name, avatar, sign)) != null) {
                userInfoObservers.fire(o -> o.onUserInfoChanged(Collections.singletonList(acc)));
            }
        }
    }

    public static void makeFriends(String a, String b) {
        synchronized (SERVICE) {
            friendsOf(a).add(b);
            friendsOf(b).add(a);
            contactChanged(a, b, true);
        }
    }

    public static void unfriend(String a, String b) {
        synchronized (SERVICE) {
            friendsOf(a).remove(b);
            friendsOf(b).remove(a);
            contactChanged(a, b, false);
        }
    }

    public static IMMessage sendText(String from, String to, String text, Map<String, Object> ext) {
        synchronized (SERVICE) {
            User sender = users.get(from);
            Msg msg = new Msg(from, to, sender == null ? from : sender.name, text, ext);
            messages.put(msg.uuid, msg);
            updateRecent(from, to, msg, false);
            updateRecent(to, from, msg, true);
            // Only a logged-in receiver gets a receive event, and the sender's copy is never
            // echoed back, though the recent contacts of both sides are updated.
            if (to.equals(account)) {
                receiveMessageObservers.fire(o -> o.onEvent(Collections.<IMMessage>singletonList(msg)));
            }
            return msg;
        }
    }

    public static SystemMessage sendFriendRequest(String from, String to, String text) {
        synchronized (SERVICE) {
            // Ids start at 1 and rise by one; reset() leaves this counter alone, so ids keep
            // rising across resets.
            SysMsg msg = new SysMsg(++lastSystemMessageId, from, to, text,
                    new AddFriendNotify(AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST));
            // The request is only stored, so it shows up only through the query methods below.
            systemMessages.add(msg);
            return msg;
        }
    }

    public static void setStatus(StatusCode code) {
        synchronized (SERVICE) {
            // A kick-out also ends the session, so later queries see no account.
            if (code == StatusCode.KICKOUT) {
                account = null;
            }
            onlineStatusObservers.fire(o -> o.onEvent(code));
        }
    }

    public static String getAccount() {
        synchronized (SERVICE) {
            return account;
        }
    }

    private static Set<String> friendsOf(String acc) {
        Set<String> set = friends.get(acc);
        if (set == null) {
            set = new LinkedHashSet<>();
            friends.put(acc, set);
        }
        return set;
    }

    private static void contactChanged(String a, String b, boolean added) {
        // Fires only when the logged-in account is one of the two, naming the other side: with
        // account "b", makeFriends("a", "b") reports "a".
        String other = a.equals(account) ? b : b.equals(account) ? a : null;
        if (other != null) {
            List<String> changed = Collections.singletonList(other);
            contactChangedObservers.fire(o -> {
                if (added) {
                    o.onAddedOrUpdatedFriends(changed);
                } else {
                    o.onDeletedFriends(changed);
                }
            });
        }
    }

    private static void updateRecent(String owner, String contact, Msg msg, boolean unread) {
        Map<String, Recent> mine = recents.get(owner);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            recents.put(owner, mine);
        }
        Recent recent = mine.get(contact);
        if (recent == null) {
            recent = new Recent(contact);
            mine.put(contact, recent);
        }
        recent.message = msg;
        // Only the receiver's entry counts unread; the sender's count stays as it was.
        if (unread) {
            recent.unread++;
        }
        if (owner.equals(account)) {
            List<RecentContact> changed = Collections.<RecentContact>singletonList(recent);
            recentContactObservers.fire(o -> o.onEvent(changed));
        }
    }

    private static List<SysMsg> mySystemMessages() {
        List<SysMsg> list = new ArrayList<>();
        for (SysMsg msg : systemMessages) {
            if (msg.target.equals(account)) {
                // Inserting at the front lists the newest message first.
                list.add(0, msg);
            }
        }
        return list;
    }

    /* ---------- AuthService, AuthServiceObserver ---------- */

    @Override
    public synchronized InvocationFuture<LoginInfo> login(LoginInfo info) {
        // An unknown account or a token mismatch fails with code 302; no network is involved, and
        // a login only sets the static account.
        User user = users.get(info.getAccount());
        if (user == null || !user.token.equals(info.getToken())) {
            return new Future<>(null, 302);
        }
        account = user.account;
        setStatus(StatusCode.LOGINED);
        return new Future<>(info, 200);
    }

    @Override
    public synchronized void logout() {
        account = null;
        setStatus(StatusCode.UNLOGIN);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        onlineStatusObservers.registerObserver(observer, register);
    }

    /* ---------- FriendService ---------- */

    @Override
    public synchronized InvocationFuture<Void> deleteFriend(String acc) {
        unfriend(account, acc);
        return new Future<>(null, 200);
    }

    @Override
    public synchronized List<String> getFriendAccounts() {
        return new ArrayList<>(friends.getOrDefault(account, Collections.<String>emptySet()));
    }

    @Override
    public synchronized boolean isMyFriend(String acc) {
        return friends.getOrDefault(account, Collections.<String>emptySet()).contains(acc);
    }

    /* ---------- UserService ---------- */

    @Override
    public synchronized NimUserInfo getUserInfo(String acc) {
        return users.get(acc);
    }

    @Override
    public synchronized InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String acc : accounts) {
            if (users.containsKey(acc)) {
                list.add(users.get(acc));
            }
        }
        return new Future<>(list, 200);
    }

    /* ---------- MsgService, MsgServiceObserve ---------- */

    @Override
    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> list = new ArrayList<>();
        for (String uuid : uuids) {
            if (messages.containsKey(uuid)) {
                list.add(messages.get(uuid));
            }
        }
        return list;
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int count = 0;
        for (RecentContact recent : myRecents()) {
            count += recent.getUnreadCount();
        }
        return count;
    }

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = myRecents();
        // Sorted by the time of each contact's last message, newest first.
        Collections.sort(list, (x, y) -> Long.compare(y.getTime(), x.getTime()));
        return new Future<>(list, 200);
    }

    private List<RecentContact> myRecents() {
        Map<String, Recent> mine = recents.get(account);
        return mine == null ? new ArrayList<>() : new ArrayList<RecentContact>(mine.values());
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receiveMessageObservers.registerObserver(observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        recentContactObservers.registerObserver(observer, register);
    }

    /* ---------- SystemMessageService ---------- */

    @Override
    public synchronized List<SystemMessage> querySystemMessagesBlock(int offset, int limit) {
        List<SysMsg> mine = mySystemMessages();
        // Both bounds are clamped to the size: with three messages, offset 2 and limit 5 give only
        // the oldest message.
        return new ArrayList<SystemMessage>(mine.subList(Math.min(offset, mine.size()), Math.min(offset + limit, mine.size())));
    }

    @Override
    public synchronized int querySystemMessageUnreadCountBlock() {
        int count = 0;
        for (SysMsg msg : mySystemMessages()) {
            if (msg.unread) {
                count++;
            }
        }
        return count;
    }

    @Override
    public synchronized void resetSystemMessageUnreadCount() {
        for (SysMsg msg : mySystemMessages()) {
            msg.unread = false;
        }
    }

    @Override
    public synchronized void setSystemMessageRead(long messageId) {
        // Searches all system messages, not only those of the logged-in account.
        for (SysMsg msg : systemMessages) {
            if (msg.id == messageId) {
                msg.unread = false;
            }
        }
    }

    @Override
    public synchronized void deleteSystemMessage(long messageId) {
        for (SysMsg msg : new ArrayList<>(systemMessages)) {
            if (msg.id == messageId) {
                systemMessages.remove(msg);
            }
        }
    }

    /* ---------- models ---------- */

    static class Future<T> implements InvocationFuture<T> {
        private final T result;
        private final int code;

        Future(T result, int code) {
            this.result = result;
            this.code = code;
        }

        @Override
        public void setCallback(RequestCallback<T> callback) {
            // Even a result that is already known reaches the callback later, posted to the main
            // looper; 200 means success, and any other code goes to onFailed.
            post(() -> {
                if (code == 200) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            });
        }
    }

    static class User implements NimUserInfo {
        final String account, token, name, avatar, signature;

        User(String account, String token, String name, String avatar, String signature) {
            this.account = account;
            this.token = token;
            this.name = name;
            this.avatar = avatar;
            this.signature = signature;
        }

        public String getAccount() { return account; }
        public String getName() { return name; }
        public String getAvatar() { return avatar; }
        public String getSignature() { return signature; }
    }

    static class Msg implements IMMessage {
        final String uuid = UUID.randomUUID().toString();
        final String from, to, fromNick, content;
        final Map<String, Object> ext;
        final long time = System.currentTimeMillis();

        Msg(String from, String to, String fromNick, String content, Map<String, Object> ext) {
            this.from = from;
            this.to = to;
            this.fromNick = fromNick;
            this.content = content;
            this.ext = ext;
        }

        /**
         * Worked out from the account logged in at call time, so the same message can report a
         * different session after the account changes.
         */
        public String getSessionId() { return from.equals(account) ? to : from; }
        public SessionTypeEnum getSessionType() { return SessionTypeEnum.P2P; }
        public String getFromAccount() { return from; }
        public String getFromNick() { return fromNick; }
        /**
         * Every stored message is text with no attachment, whatever its extension map holds.
         */
        public MsgTypeEnum getMsgType() { return MsgTypeEnum.text; }
        public MsgAttachment getAttachment() { return null; }
        public Map<String, Object> getRemoteExtension() { return ext; }
    }

    static class Recent implements RecentContact {
        final String contactId;
        Msg message;
        int unread;

        Recent(String contactId) {
            this.contactId = contactId;
        }

        public String getContactId() { return contactId; }
        public SessionTypeEnum getSessionType() { return SessionTypeEnum.P2P; }
        /**
         * These getters rely on message being set; updateRecent sets it in the same locked call
         * that creates the entry.
         */
        public String getRecentMessageId() { return message.uuid; }
        public String getContent() { return message.content; }
        public long getTime() { return message.time; }
        public int getUnreadCount() { return unread; }
        public MsgTypeEnum getMsgType() { return message.getMsgType(); }
        public MsgAttachment getAttachment() { return message.getAttachment(); }
    }

    static class SysMsg implements SystemMessage {
        final long id;
        final String from, target, content;
        final AddFriendNotify attach;
        final long time = System.currentTimeMillis();
        boolean unread = true;

        SysMsg(long id, String from, String target, String content, AddFriendNotify attach) {
            this.id = id;
            this.from = from;
            this.target = target;
            this.content = content;
            this.attach = attach;
        }

        public long getMessageId() { return id; }
        public SystemMessageType getType() { return SystemMessageType.AddFriend; }
        public String getFromAccount() { return from; }
        public String getContent() { return content; }
        public Object getAttachObject() { return attach; }
        public long getTime() { return time; }
    }
}
