/*
 * Describes the stored schema of five entity types and hands out a store builder that carries it.
 * builder() first turns the schema from getModel() into bytes, passes them to a BoxStoreBuilder,
 * then registers each entity's info object from its companion underscore class so entity objects
 * can be mapped to the stored properties. getModel() gives every entity a numeric id and a long
 * uid, and every property a name, type code, id, uid and flags. It closes each entity before
 * starting the next. The last-used pairs recorded at the top must always cover the highest ids
 * declared below.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

	/**
	 * Returns the builder without building it, so a caller can still add options before opening
	 * the store. The five registrations match the five entities declared in getModel(), though
	 * their order does not follow the entity ids.
	 */
	public static BoxStoreBuilder builder() {
		// getModel() runs first, so the schema bytes exist before any entity info is attached.
		BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
		builder.entity(SessionEntity_.__INSTANCE);
		builder.entity(PlanEntity_.__INSTANCE);
		builder.entity(DeviceEntity_.__INSTANCE);
		builder.entity(AccountEntity_.__INSTANCE);
		builder.entity(LicenseEntity_.__INSTANCE);
		return builder;
	}

	/**
	 * Entity ids run 1 to 5 with no gaps: AccountEntity 1, DeviceEntity 2, LicenseEntity 3,
	 * PlanEntity 4, SessionEntity 5. Index ids 1 to 3 each belong to exactly one relation
	 * property.
	 */
	private static byte[] getModel() {
		ModelBuilder modelBuilder = new ModelBuilder();
		// Each last-used pair must equal the highest id and uid declared below. Entity 5 with this
		// uid is SessionEntity's own id pair, and index 3 is the index on SessionEntity's
		// accountId. Adding an entity or index means raising these to the new pair.
		modelBuilder.lastEntityId(5, 6714616814153879641L);
		modelBuilder.lastIndexId(3, 2171415354057900273L);
		// Zero because no entity below declares a standalone relation; all three links are to-one
		// properties.
		modelBuilder.lastRelationId(0, 0L);

		// SessionEntity

		ModelBuilder.EntityBuilder sessionEntityBuilder = modelBuilder.entity("SessionEntity");
		// lastPropertyId repeats the pair of the highest property, accountId at 20, so property
		// ids 1 through 20 are all in use for this entity.
		sessionEntityBuilder.id(5, 6714616814153879641L).lastPropertyId(20, 5932228990737275893L);
		sessionEntityBuilder.flags(1);
		// On every entity the id property is number 1 and carries flags 1. It uses the same type
		// code as other long fields such as PlanEntity's serverId.
		sessionEntityBuilder.property("id", 6).id(1, 1444077289812734993L).flags(1);
		sessionEntityBuilder.property("ip", 9).id(2, 6073077050290545315L);
		sessionEntityBuilder.property("user", 9).id(3, 8543781828282212138L);
		sessionEntityBuilder.property("password", 9).id(4, 4535718179311214287L);
		sessionEntityBuilder.property("port", 5).id(5, 9174599893305501099L).flags(2);
		sessionEntityBuilder.property("name", 9).id(6, 5451690682546395769L);
		sessionEntityBuilder.property("brand", 9).id(7, 7391585351651511642L);
		sessionEntityBuilder.property("model", 9).id(8, 173444023732581773L);
		sessionEntityBuilder.property("ssid", 9).id(9, 1043069004959179131L);
		sessionEntityBuilder.property("versionOS", 9).id(10, 2215127475025301099L);
		sessionEntityBuilder.property("date", 10).id(11, 2155298460357102987L);
		sessionEntityBuilder.property("macAddress", 9).id(12, 3273394291086289475L);
		sessionEntityBuilder.property("serialNumber", 9).id(13, 6503498260601312499L);
		sessionEntityBuilder.property("comment", 9).id(14, 7984291532202191845L);
		sessionEntityBuilder.property("serverId", 6).id(15, 6284189304354288174L).flags(2);
		sessionEntityBuilder.property("status", 5).id(16, 3954984927652758961L).flags(2);
		sessionEntityBuilder.property("statusSync", 1).id(17, 666847773003975672L).flags(2);
		sessionEntityBuilder.property("ipPublic", 9).id(18, 3008307870843892950L);
		sessionEntityBuilder.property("portPublic", 5).id(19, 2329343684661235453L).flags(2);
		// Links each session to one AccountEntity through a relation named account. The name given
		// before the type code is the relation field the entity class exposes, as with session in
		// PlanEntity.
		sessionEntityBuilder.property("accountId", "AccountEntity", "account", 11).id(20, 5932228990737275893L).flags(1548).indexId(3, 2171415354057900273L);
		// entityDone closes this entity, so the next modelBuilder.entity call starts a new one.
		sessionEntityBuilder.entityDone();

		// PlanEntity

		ModelBuilder.EntityBuilder planEntityBuilder = modelBuilder.entity("PlanEntity");
		// The highest property is sessionId at 23, the same pair given to lastPropertyId.
		planEntityBuilder.id(4, 2219750518334852627L).lastPropertyId(23, 4040106404534899602L);
		planEntityBuilder.flags(1);
		planEntityBuilder.property("id", 6).id(1, 8173702521242654415L).flags(1);
		planEntityBuilder.property("name", 9).id(2, 8441349798011394445L);
		planEntityBuilder.property("server", 9).id(3, 7654441047455312225L);
		planEntityBuilder.property("profile", 9).id(4, 1381559674589906571L);
		// Type code 8 backs PlanEntity's Double cost field. Each property's type code has to agree
		// with the Java type of the matching field.
		planEntityBuilder.property("cost", 8).id(5, 6726440149122411867L).flags(2);
		planEntityBuilder.property("prefix", 9).id(6, 4676614407448630962L);
		planEntityBuilder.property("lengthUser", 5).id(7, 9205011974952513021L).flags(2);
		planEntityBuilder.property("lengthPassword", 5).id(8, 5768054070997569876L).flags(2);
		planEntityBuilder.property("isNumericUser", 1).id(9, 6529240934227146716L).flags(2);
		planEntityBuilder.property("isNumericPassword", 1).id(10, 5282650195354706178L).flags(2);
		planEntityBuilder.property("address", 9).id(11, 8928570064467129224L);
		planEntityBuilder.property("dnsName", 9).id(12, 5158595329406446109L);
		planEntityBuilder.property("limitUptime", 9).id(13, 7746212958803500579L);
		planEntityBuilder.property("limitBytesTotal", 5).id(14, 7326349850698229819L).flags(2);
		planEntityBuilder.property("bandwidth", 9).id(15, 2072827764717245574L);
		planEntityBuilder.property("sharedUsers", 5).id(16, 6905244187077549993L).flags(2);
		planEntityBuilder.property("keepaliveTimeout", 1).id(17, 3456375414996217762L).flags(2);
		planEntityBuilder.property("typeUser", 5).id(18, 4456566207379663468L).flags(2);
		// status and statusServer are primitive int fields in PlanEntity and take flags 4. Boxed
		// Integer fields such as typeUser take flags 2, so keep the flags in step with how the
		// field is declared.
		planEntityBuilder.property("status", 5).id(19, 2519886955016492325L).flags(4);
		planEntityBuilder.property("statusServer", 5).id(20, 340912395310976225L).flags(4);
		planEntityBuilder.property("serverId", 6).id(21, 5824592452074069222L).flags(2);
		planEntityBuilder.property("statusSync", 1).id(22, 7718519251453926045L).flags(2);
		// Backs PlanEntity.session. The ToOne built from PlanEntity_.session keeps the target
		// session's id in this property, which has no plain field of its own in PlanEntity. Index
		// 2 is tied to this property.
		planEntityBuilder.property("sessionId", "SessionEntity", "session", 11).id(23, 4040106404534899602L).flags(1548).indexId(2, 5928350604455835278L);
		planEntityBuilder.entityDone();

		// DeviceEntity

		ModelBuilder.EntityBuilder deviceEntityBuilder = modelBuilder.entity("DeviceEntity");
		// DeviceEntity has no relation property, so it declares no index id.
		deviceEntityBuilder.id(2, 1049720263459970072L).lastPropertyId(20, 5611443270445586769L);
		deviceEntityBuilder.flags(1);
		deviceEntityBuilder.property("id", 6).id(1, 3491846620140564572L).flags(1);
		deviceEntityBuilder.property("serverId", 6).id(2, 7466189366555907973L).flags(2);
		deviceEntityBuilder.property("name", 9).id(3, 9073221231642359883L);
		deviceEntityBuilder.property("model", 9).id(4, 6695822518292251300L);
		deviceEntityBuilder.property("device", 9).id(5, 1186638187837906095L);
		deviceEntityBuilder.property("brand", 9).id(6, 3139938330838477334L);
		deviceEntityBuilder.property("manufacturer", 9).id(7, 2472168965159903228L);
		deviceEntityBuilder.property("osId", 9).id(8, 563158137594687219L);
		deviceEntityBuilder.property("osVersion", 9).id(9, 4887835699949193440L);
		deviceEntityBuilder.property("osApi", 9).id(10, 5549285905489703696L);
		deviceEntityBuilder.property("osName", 9).id(11, 3137134457858550559L);
		deviceEntityBuilder.property("screenWidth", 5).id(12, 5479689912713580347L).flags(2);
		deviceEntityBuilder.property("screenHeigth", 5).id(13, 4916840553209003972L).flags(2);
		deviceEntityBuilder.property("uniqueId", 9).id(14, 2096733754177717695L);
		deviceEntityBuilder.property("mac", 9).id(15, 5562899922686711891L);
		deviceEntityBuilder.property("imei1", 9).id(16, 7045527448758296852L);
		deviceEntityBuilder.property("imei2", 9).id(17, 6357947188628186352L);
		deviceEntityBuilder.property("firebaseToken", 9).id(18, 9094687461049794042L);
		deviceEntityBuilder.property("status", 5).id(19, 5254369973330506440L).flags(2);
		deviceEntityBuilder.property("statusSync", 5).id(20, 5611443270445586769L).flags(2);
		deviceEntityBuilder.entityDone();

		// AccountEntity

		ModelBuilder.EntityBuilder accountEntityBuilder = modelBuilder.entity("AccountEntity");
		// AccountEntity is the target of both accountId relations, from SessionEntity and
		// LicenseEntity, but declares no relation itself. lastPropertyId names
		// minVersionCodeDependency at 26.
		accountEntityBuilder.id(1, 5715340357876938197L).lastPropertyId(26, 6860146696357442565L);
		accountEntityBuilder.flags(1);
		accountEntityBuilder.property("id", 6).id(1, 5187870515337502532L).flags(1);
		accountEntityBuilder.property("firstName", 9).id(2, 671444757614639379L);
		accountEntityBuilder.property("lastName", 9).id(3, 5702350610705075360L);
		accountEntityBuilder.property("email", 9).id(4, 3451596982619624271L);
		accountEntityBuilder.property("password", 9).id(5, 2141586062914417291L);
		accountEntityBuilder.property("uId", 9).id(6, 3550823284925957414L);
		accountEntityBuilder.property("photoUrl", 9).id(7, 3761730854374892186L);
		accountEntityBuilder.property("enterprise", 9).id(8, 886362721634364309L);
		accountEntityBuilder.property("countryCode", 9).id(9, 1556244734000264870L);
		accountEntityBuilder.property("countryName", 9).id(10, 9210294012926911901L);
		accountEntityBuilder.property("countryAutoCode", 9).id(11, 3334351758484261381L);
		accountEntityBuilder.property("countryAutoName", 9).id(12, 4873415983971543983L);
		accountEntityBuilder.property("city", 9).id(13, 5810500547992676888L);
		accountEntityBuilder.property("address", 9).id(14, 1912529324108185432L);
		accountEntityBuilder.property("latitude", 8).id(15, 3267616409454896821L).flags(2);
		accountEntityBuilder.property("longitude", 8).id(16, 6930389425692332628L).flags(2);
		accountEntityBuilder.property("phone", 9).id(17, 3816917444517762275L);
		accountEntityBuilder.property("role", 9).id(18, 8910395226443096223L);
		accountEntityBuilder.property("permission", 9).id(19, 1610871494173379278L);
		accountEntityBuilder.property("status", 5).id(20, 4811612929896941187L).flags(2);
		accountEntityBuilder.property("statusSync", 1).id(21, 2695010595316331361L).flags(2);
		accountEntityBuilder.property("serverId", 6).id(22, 2487124081945453150L).flags(2);
		accountEntityBuilder.property("installationDate", 10).id(23, 4388402130698736580L);
		accountEntityBuilder.property("minVersion", 9).id(24, 1665215363149326075L);
		accountEntityBuilder.property("firebaseToken", 9).id(25, 8763697329898794844L);
		accountEntityBuilder.property("minVersionCodeDependency", 5).id(26, 6860146696357442565L).flags(2);
		accountEntityBuilder.entityDone();

		// LicenseEntity

		ModelBuilder.EntityBuilder licenseEntityBuilder = modelBuilder.entity("LicenseEntity");
		licenseEntityBuilder.id(3, 6790570467376777347L).lastPropertyId(18, 2825775246109976791L);
		licenseEntityBuilder.flags(1);
		licenseEntityBuilder.property("id", 6).id(1, 8580715350471557831L).flags(1);
		licenseEntityBuilder.property("title", 9).id(2, 3637102518567252786L);
		licenseEntityBuilder.property("description", 9).id(3, 5206816159695323029L);
		licenseEntityBuilder.property("price", 9).id(4, 6290009659935675800L);
		licenseEntityBuilder.property("priceCurrencyCode", 9).id(5, 3352198259173737638L);
		licenseEntityBuilder.property("itemType", 9).id(6, 8156797169486717306L);
		licenseEntityBuilder.property("orderId", 9).id(7, 4330391632138137020L);
		licenseEntityBuilder.property("packageName", 9).id(8, 23465681500434665L);
		licenseEntityBuilder.property("sku", 9).id(9, 2378340279844023848L);
		licenseEntityBuilder.property("purchaseTime", 6).id(10, 4041712804096120334L).flags(2);
		licenseEntityBuilder.property("purchaseState", 5).id(11, 8396755156512699758L).flags(2);
		licenseEntityBuilder.property("developerPayload", 9).id(12, 4346156287295617918L);
		licenseEntityBuilder.property("token", 9).id(13, 3577462367531868407L);
		licenseEntityBuilder.property("signature", 9).id(14, 1799606716405532466L);
		licenseEntityBuilder.property("isAutoRenewing", 1).id(15, 343742445213423988L).flags(2);
		licenseEntityBuilder.property("status", 1).id(16, 491864050183129479L).flags(2);
		licenseEntityBuilder.property("statusSync", 1).id(17, 9036335508084198937L).flags(2);
		// A second relation into AccountEntity, with index 1. It shares the relation name account
		// with SessionEntity's, but each belongs to its own entity class.
		licenseEntityBuilder.property("accountId", "AccountEntity", "account", 11).id(18, 2825775246109976791L).flags(1548).indexId(1, 8727742587667000938L);
		licenseEntityBuilder.entityDone();

		// Turns the whole model into bytes; builder() passes them straight into BoxStoreBuilder.
		return modelBuilder.build();
	}
}
