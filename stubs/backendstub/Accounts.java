// Stand-in for the per-user store of the app's servers (TV-search backend, House API): ratings,
// saved items and views of each signed-in account, kept while the backend stand-in runs.
package backendstub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Accounts known to the backend stand-in, found by the auth tokens issued to them. */
public final class Accounts {

  /** What one account has done. Callers synchronize on the account while they use it. */
  public static final class Account {
    public final String name;
    /** Ratings by item id, in the order given. */
    public final Map<String, Integer> ratings = new LinkedHashMap<>();
    /** Saved item ids with the time saved (ms), in the order saved. */
    public final Map<String, Long> saved = new LinkedHashMap<>();
    /** Views, oldest first: {item id, time in ms as a string}. */
    public final List<String[]> views = new ArrayList<>();
    /** Registered devices: device id to device name, in the order registered. */
    public final Map<String, String> devices = new LinkedHashMap<>();

    Account(String name) {
      this.name = name;
    }
  }

  private final Map<String, Account> byToken = new HashMap<>();
  private final Map<String, Account> byName = new HashMap<>();

  /** Makes a token stand for the named account (created on first use). */
  public synchronized void addToken(String token, String accountName) {
    Account account = byName.get(accountName);
    if (account == null) {
      account = new Account(accountName);
      byName.put(accountName, account);
    }
    byToken.put(token, account);
  }

  /** The account a token was issued to, or null for a null or unknown token. */
  public synchronized Account forToken(String token) {
    return token == null ? null : byToken.get(token);
  }
}
