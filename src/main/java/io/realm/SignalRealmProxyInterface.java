/*
 * Declares paired Realm accessors for a signal: realmGet$ reads a field and realmSet$ writes it.
 * The widget queries these fields by name: userId, isArchived, createdAt, zoneId and pid.
 */
package io.realm;

import java.util.Date;

public interface SignalRealmProxyInterface {
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public Long realmGet$userId();
    public void realmSet$userId(Long value);
    public String realmGet$pid();
    public void realmSet$pid(String value);
    public String realmGet$zoneId();
    public void realmSet$zoneId(String value);
    /**
     * Creation and update times appear both as Date and as Long fields, each with its own accessor
     * pair.
     */
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public Long realmGet$createdAtLong();
    public void realmSet$createdAtLong(Long value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
    public Long realmGet$updatedAtLong();
    public void realmSet$updatedAtLong(Long value);
    public String realmGet$clientName();
    public void realmSet$clientName(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$message();
    public void realmSet$message(String value);
    public String realmGet$effect();
    public void realmSet$effect(String value);
    public String realmGet$color();
    public void realmSet$color(String value);
    public Boolean realmGet$shouldNotify();
    public void realmSet$shouldNotify(Boolean value);
    public Boolean realmGet$isRead();
    public void realmSet$isRead(Boolean value);
    /**
     * Boolean is boxed and may be null; the widget's equalTo("isArchived", false) filter matches
     * only stored false values, so a signal whose isArchived is null is left out.
     */
    public Boolean realmGet$isArchived();
    public void realmSet$isArchived(Boolean value);
    public Boolean realmGet$isMuted();
    public void realmSet$isMuted(Boolean value);
}
