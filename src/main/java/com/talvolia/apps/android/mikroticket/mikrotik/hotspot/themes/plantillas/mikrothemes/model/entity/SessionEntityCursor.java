/*
 * Stores SessionEntity objects through the ObjectBox native cursor in the same pattern as
 * PlanEntityCursor. A pending account target is saved first, then the fields go out in five
 * collect calls and the store-assigned id is written back into the entity. Twelve strings fill
 * three string batches, the Long, Date and Integer values share one mixed batch, and statusSync
 * completes the put alone. Null fields are sent with property id 0 and so are left out, while the
 * account target id is always written.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import java.util.Date;

public final class SessionEntityCursor extends Cursor<SessionEntity> {
  private static final SessionEntity_.SessionEntityIdGetter ID_GETTER = SessionEntity_.__ID_GETTER;

  /**
   * These are property ids read from SessionEntity_, and each collect call tags its values with
   * them.
   */
  private static final int __ID_ip = SessionEntity_.ip.id;


  private static final int __ID_user = SessionEntity_.user.id;


  private static final int __ID_password = SessionEntity_.password.id;


  private static final int __ID_port = SessionEntity_.port.id;


  private static final int __ID_name = SessionEntity_.name.id;


  private static final int __ID_brand = SessionEntity_.brand.id;


  private static final int __ID_model = SessionEntity_.model.id;


  private static final int __ID_ssid = SessionEntity_.ssid.id;


  private static final int __ID_versionOS = SessionEntity_.versionOS.id;


  private static final int __ID_date = SessionEntity_.date.id;


  private static final int __ID_macAddress = SessionEntity_.macAddress.id;


  private static final int __ID_serialNumber = SessionEntity_.serialNumber.id;


  private static final int __ID_comment = SessionEntity_.comment.id;


  private static final int __ID_serverId = SessionEntity_.serverId.id;


  private static final int __ID_status = SessionEntity_.status.id;


  private static final int __ID_statusSync = SessionEntity_.statusSync.id;


  private static final int __ID_ipPublic = SessionEntity_.ipPublic.id;


  private static final int __ID_portPublic = SessionEntity_.portPublic.id;


  private static final int __ID_accountId = SessionEntity_.accountId.id;

  public SessionEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, SessionEntity_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(SessionEntity entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public final long put(SessionEntity entity) {
    ToOne<AccountEntity> account = entity.account;
    // The account is written first so that account.getTargetId() in the mixed batch carries a
    // stored id.
    if (account != null && account.internalRequiresPutTarget()) {
      Cursor<AccountEntity> targetCursor = getRelationTargetCursor(AccountEntity.class);
      try {
        account.internalPutTarget(targetCursor);
      } finally {
        // The finally block closes the relation cursor even when writing the account target fails.
        targetCursor.close();
      }
    }
    // Properties are written in batches; the final call completes the put and returns the id.
    String ip = entity.ip;
    int __id4 = ip != null ? __ID_ip : 0;
    String user = entity.user;
    int __id5 = user != null ? __ID_user : 0;
    String password = entity.password;
    int __id6 = password != null ? __ID_password : 0;
    String name = entity.name;
    // The local is named __id3, but only the pairing of __ID_name with the name value matters to
    // the store.
    int __id3 = name != null ? __ID_name : 0;
    // PUT_FLAG_FIRST with key 0 opens the put. The third string batch below (macAddress to
    // ipPublic) is still part of the same write.
    collect400000(cursor, 0, PUT_FLAG_FIRST,
        __id4, ip, __id5, user, __id6, password, __id3, name);
    String brand = entity.brand;
    int __id7 = brand != null ? __ID_brand : 0;
    String model = entity.model;
    int __id8 = model != null ? __ID_model : 0;
    String ssid = entity.ssid;
    int __id11 = ssid != null ? __ID_ssid : 0;
    String versionOS = entity.versionOS;
    int __id12 = versionOS != null ? __ID_versionOS : 0;
    collect400000(cursor, 0, 0,
        __id7, brand, __id8, model, __id11, ssid, __id12, versionOS);
    String macAddress = entity.macAddress;
    int __id13 = macAddress != null ? __ID_macAddress : 0;
    String serialNumber = entity.serialNumber;
    int __id14 = serialNumber != null ? __ID_serialNumber : 0;
    String comment = entity.comment;
    int __id15 = comment != null ? __ID_comment : 0;
    String ipPublic = entity.ipPublic;
    int __id16 = ipPublic != null ? __ID_ipPublic : 0;
    collect400000(cursor, 0, 0,
        __id13, macAddress, __id14, serialNumber, __id15, comment, __id16, ipPublic);
    Long serverId = entity.serverId;
    int __id17 = serverId != null ? __ID_serverId : 0;
    Date date = entity.date;
    int __id10 = date != null ? __ID_date : 0;
    Integer port = entity.port;
    int __id9 = port != null ? __ID_port : 0;
    Integer status = entity.status;
    int __id18 = status != null ? __ID_status : 0;
    Integer portPublic = entity.portPublic;
    int __id19 = portPublic != null ? __ID_portPublic : 0;
    // date is sent as epoch milliseconds via getTime() in a long slot, and a null date is skipped
    // rather than stored as 0. status here is a nullable Integer, unlike PlanEntity's int status,
    // so it is skipped when null. The float and double pairs are unused.
    collect313311(cursor, 0, 0,
        0, null, 0, null, 0, null, 0, null,
        __id17, __id17 != 0 ? serverId.longValue() : 0,
        __ID_accountId, entity.account.getTargetId(),
        __id10, __id10 != 0 ? date.getTime() : 0,
        __id9, __id9 != 0 ? port.intValue() : 0,
        __id18, __id18 != 0 ? status.intValue() : 0,
        __id19, __id19 != 0 ? portPublic.intValue() : 0,
        0, 0,
        0, 0);
    Boolean statusSync = entity.statusSync;
    int __id20 = statusSync != null ? __ID_statusSync : 0;
    // Only statusSync is left, so three of the four int pairs are empty. true is sent as 1 and
    // false as 0, and entity.id with PUT_FLAG_COMPLETE ends the write.
    long __assignedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
        __id20, __id20 != 0 && statusSync ? 1 : 0,
        0, 0,
        0, 0,
        0, 0);
    // Copying the assigned id back makes the next put of this object overwrite its record.
    entity.id = __assignedId;

    attachEntity(entity);
    return __assignedId;
  }

  private void attachEntity(SessionEntity entity) {
    // Gives the entity a reference to the store its relations can be read from.
    entity.__boxStore = boxStoreForEntities;
  }
  /**
   * The factory holds no state, and each call builds a new cursor for the given transaction and
   * native handle.
   */
  static final class Factory implements CursorFactory<SessionEntity> {
    @Override
    public Cursor<SessionEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new SessionEntityCursor(tx, cursor, boxStore);
    }
  }
}
