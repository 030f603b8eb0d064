/*
 * Defines database schema version 18 for greenDAO and the set of DAOs it contains, listing every
 * entity DAO in three parallel lists: table creation, table dropping and registration. An open
 * helper, which is given the schema version, calls createAllTables when the database file is new,
 * and the development helper drops and recreates all tables when the stored version differs. The
 * constructor registers each DAO class so that the inherited daoConfigMap holds one config per
 * DAO. newSession passes that map and the database to a DaoSession, which is how callers reach the
 * individual DAOs. Adding an entity means adding it to all three lists.
 */
package ucux.entity.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 18): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Given to every open helper and to the superclass. When a database file stored with a lower
     * version is opened through an OpenHelper, Android calls onUpgrade, and the DevOpenHelper then
     * wipes all data.
     */
    public static final int SCHEMA_VERSION = 18;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SkinPackDao.createTable(db, ifNotExists);
        SysMsgDao.createTable(db, ifNotExists);
        TabApiModelDao.createTable(db, ifNotExists);
        ADDao.createTable(db, ifNotExists);
        ADResponseDao.createTable(db, ifNotExists);
        AlbumImageItemDao.createTable(db, ifNotExists);
        BasePushMsgDao.createTable(db, ifNotExists);
        DiscoverDynamicMenuDao.createTable(db, ifNotExists);
        DraftBoxDao.createTable(db, ifNotExists);
        ExtPluginDao.createTable(db, ifNotExists);
        FavoriteDao.createTable(db, ifNotExists);
        DownFileDao.createTable(db, ifNotExists);
        DownFileBlockDao.createTable(db, ifNotExists);
        FileEntityDao.createTable(db, ifNotExists);
        FuncControlDao.createTable(db, ifNotExists);
        PlugScenseDao.createTable(db, ifNotExists);
        StringTableDao.createTable(db, ifNotExists);
        SubAppDao.createTable(db, ifNotExists);
        SubAppCategoryDao.createTable(db, ifNotExists);
        SubAppDetailDao.createTable(db, ifNotExists);
        ValueListApiModelDao.createTable(db, ifNotExists);
        GroupPermissionDao.createTable(db, ifNotExists);
        GroupsDao.createTable(db, ifNotExists);
        GroupTypeDao.createTable(db, ifNotExists);
        MemberDao.createTable(db, ifNotExists);
        MemberTypeDao.createTable(db, ifNotExists);
        UserFriendDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        UserAddrBookMatchModelDao.createTable(db, ifNotExists);
        UserAddressDao.createTable(db, ifNotExists);
        UserAddressBookDao.createTable(db, ifNotExists);
        UserAppSettingDao.createTable(db, ifNotExists);
        UserBookDao.createTable(db, ifNotExists);
        UserSettingDao.createTable(db, ifNotExists);
        UserFriendReqeustDao.createTable(db, ifNotExists);
        UserRequestDao.createTable(db, ifNotExists);
        FollowDao.createTable(db, ifNotExists);
        RoomDao.createTable(db, ifNotExists);
        TagDao.createTable(db, ifNotExists);
        TopicDao.createTable(db, ifNotExists);
        CommentDao.createTable(db, ifNotExists);
        MPDao.createTable(db, ifNotExists);
        MPAccountDao.createTable(db, ifNotExists);
        MPApiMenuDao.createTable(db, ifNotExists);
        MPMsgDao.createTable(db, ifNotExists);
        MPTagDao.createTable(db, ifNotExists);
        MessageQueContainerDao.createTable(db, ifNotExists);
        PMSessionResultDao.createTable(db, ifNotExists);
        PMSMembersDao.createTable(db, ifNotExists);
        PraiseDao.createTable(db, ifNotExists);
        AppSDDao.createTable(db, ifNotExists);
        CloudMsgDao.createTable(db, ifNotExists);
        InfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        SkinPackDao.dropTable(db, ifExists);
        SysMsgDao.dropTable(db, ifExists);
        TabApiModelDao.dropTable(db, ifExists);
        ADDao.dropTable(db, ifExists);
        ADResponseDao.dropTable(db, ifExists);
        AlbumImageItemDao.dropTable(db, ifExists);
        BasePushMsgDao.dropTable(db, ifExists);
        DiscoverDynamicMenuDao.dropTable(db, ifExists);
        DraftBoxDao.dropTable(db, ifExists);
        ExtPluginDao.dropTable(db, ifExists);
        FavoriteDao.dropTable(db, ifExists);
        DownFileDao.dropTable(db, ifExists);
        DownFileBlockDao.dropTable(db, ifExists);
        FileEntityDao.dropTable(db, ifExists);
        FuncControlDao.dropTable(db, ifExists);
        PlugScenseDao.dropTable(db, ifExists);
        StringTableDao.dropTable(db, ifExists);
        SubAppDao.dropTable(db, ifExists);
        SubAppCategoryDao.dropTable(db, ifExists);
        SubAppDetailDao.dropTable(db, ifExists);
        ValueListApiModelDao.dropTable(db, ifExists);
        GroupPermissionDao.dropTable(db, ifExists);
        GroupsDao.dropTable(db, ifExists);
        GroupTypeDao.dropTable(db, ifExists);
        MemberDao.dropTable(db, ifExists);
        MemberTypeDao.dropTable(db, ifExists);
        UserFriendDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        UserAddrBookMatchModelDao.dropTable(db, ifExists);
        UserAddressDao.dropTable(db, ifExists);
        UserAddressBookDao.dropTable(db, ifExists);
        UserAppSettingDao.dropTable(db, ifExists);
        UserBookDao.dropTable(db, ifExists);
        UserSettingDao.dropTable(db, ifExists);
        UserFriendReqeustDao.dropTable(db, ifExists);
        UserRequestDao.dropTable(db, ifExists);
        FollowDao.dropTable(db, ifExists);
        RoomDao.dropTable(db, ifExists);
        TagDao.dropTable(db, ifExists);
        TopicDao.dropTable(db, ifExists);
        CommentDao.dropTable(db, ifExists);
        MPDao.dropTable(db, ifExists);
        MPAccountDao.dropTable(db, ifExists);
        MPApiMenuDao.dropTable(db, ifExists);
        MPMsgDao.dropTable(db, ifExists);
        MPTagDao.dropTable(db, ifExists);
        MessageQueContainerDao.dropTable(db, ifExists);
        PMSessionResultDao.dropTable(db, ifExists);
        PMSMembersDao.dropTable(db, ifExists);
        PraiseDao.dropTable(db, ifExists);
        AppSDDao.dropTable(db, ifExists);
        CloudMsgDao.dropTable(db, ifExists);
        InfoDao.dropTable(db, ifExists);
    }
    
    /**
     * Binds the helper to SCHEMA_VERSION in both constructors so that callers cannot open the
     * database at another version. Only onCreate is overridden here; upgrade behaviour is left to
     * subclasses such as DevOpenHelper.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // The database was just created, so no table can exist yet and plain CREATE TABLE is
            // used.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with ifExists true because an older schema may lack some current tables.
            // Dropping must happen before onCreate, whose plain CREATE TABLE would fail on any
            // table still present.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Opens the file through DevOpenHelper, so a version mismatch erases its contents. The
     * returned session uses the session-wide identity scope from newSession().
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps a raw Android database in greenDAO's StandardDatabase adapter so that both
     * constructors end in the same registration path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The superclass stores db and the version. Each registerDaoClass call then builds a
        // config for that DAO into daoConfigMap, and a DAO absent from this list has no config for
        // DaoSession to use.
        super(db, SCHEMA_VERSION);
        registerDaoClass(SkinPackDao.class);
        registerDaoClass(SysMsgDao.class);
        registerDaoClass(TabApiModelDao.class);
        registerDaoClass(ADDao.class);
        registerDaoClass(ADResponseDao.class);
        registerDaoClass(AlbumImageItemDao.class);
        registerDaoClass(BasePushMsgDao.class);
        registerDaoClass(DiscoverDynamicMenuDao.class);
        registerDaoClass(DraftBoxDao.class);
        registerDaoClass(ExtPluginDao.class);
        registerDaoClass(FavoriteDao.class);
        registerDaoClass(DownFileDao.class);
        registerDaoClass(DownFileBlockDao.class);
        registerDaoClass(FileEntityDao.class);
        registerDaoClass(FuncControlDao.class);
        registerDaoClass(PlugScenseDao.class);
        registerDaoClass(StringTableDao.class);
        registerDaoClass(SubAppDao.class);
        registerDaoClass(SubAppCategoryDao.class);
        registerDaoClass(SubAppDetailDao.class);
        registerDaoClass(ValueListApiModelDao.class);
        registerDaoClass(GroupPermissionDao.class);
        registerDaoClass(GroupsDao.class);
        registerDaoClass(GroupTypeDao.class);
        registerDaoClass(MemberDao.class);
        registerDaoClass(MemberTypeDao.class);
        registerDaoClass(UserFriendDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(UserAddrBookMatchModelDao.class);
        registerDaoClass(UserAddressDao.class);
        registerDaoClass(UserAddressBookDao.class);
        registerDaoClass(UserAppSettingDao.class);
        registerDaoClass(UserBookDao.class);
        registerDaoClass(UserSettingDao.class);
        registerDaoClass(UserFriendReqeustDao.class);
        registerDaoClass(UserRequestDao.class);
        registerDaoClass(FollowDao.class);
        registerDaoClass(RoomDao.class);
        registerDaoClass(TagDao.class);
        registerDaoClass(TopicDao.class);
        registerDaoClass(CommentDao.class);
        registerDaoClass(MPDao.class);
        registerDaoClass(MPAccountDao.class);
        registerDaoClass(MPApiMenuDao.class);
        registerDaoClass(MPMsgDao.class);
        registerDaoClass(MPTagDao.class);
        registerDaoClass(MessageQueContainerDao.class);
        registerDaoClass(PMSessionResultDao.class);
        registerDaoClass(PMSMembersDao.class);
        registerDaoClass(PraiseDao.class);
        registerDaoClass(AppSDDao.class);
        registerDaoClass(CloudMsgDao.class);
        registerDaoClass(InfoDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // With the Session scope, entities are cached per session, so loading the same key twice
        // in one session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose another scope, such as None, to skip the entity cache.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
