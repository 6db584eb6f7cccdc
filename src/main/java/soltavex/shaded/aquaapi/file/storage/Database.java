/*
 * Stores Data configuration objects as rows of a MySQL-style table, reached through a HikariCP
 * connection pool. The constructor builds the pool settings, and init checks the configuration
 * class, opens the pool, builds a Schema from its @DatabaseSerializable fields and has Queries
 * fill its SQL templates with the database, table and column lists. Reads, writes and deletes each
 * run on Atlantis.THREAD_POOL and report back through a CompletableFuture, and several of them
 * raise the config's process count while they run. Every statement is a plain SQL string made by
 * putting encoded field values into IncompleteString placeholders. init must run before any other
 * storage call, because hikari, schema and the filled templates are only set there.
 */
package soltavex.shaded.aquaapi.file.storage;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.gson.Gson;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.io.File;
import java.io.InvalidClassException;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import soltavex.shaded.aquaapi.Atlantis;
import soltavex.shaded.aquaapi.AtlantisLogger;
import soltavex.shaded.aquaapi.Settings;
import soltavex.shaded.aquaapi.file.ClassHolder;
import soltavex.shaded.aquaapi.file.Config;
import soltavex.shaded.aquaapi.file.DatabaseEncoders;
import soltavex.shaded.aquaapi.file.DatabaseSerializable;
import soltavex.shaded.aquaapi.file.datatypes.Configuration;
import soltavex.shaded.aquaapi.file.datatypes.Data;
import soltavex.shaded.aquaapi.file.datatypes.NamedData;
import soltavex.shaded.aquaapi.util.IncompleteString;

public class Database implements Storage {
	/**
	 * Pool settings gathered by the constructor; init adds databaseName to them just before the
	 * pool is built from them.
	 */
	private final HikariConfig config;
	/**
	 * Null until init creates the pool from config; every getConnection call goes through it.
	 */
	private HikariDataSource hikari;
	/**
	 * Column layout built in init; all reads decode rows with it and all writes encode objects
	 * with it.
	 */
	private Schema schema;

	/**
	 * Created with raw templates in the constructor; init rewrites its fields in place with the
	 * database, table and column fragments.
	 */
	private final Queries queries;

	/**
	 * Shorter form with defaults: 5 idle connections, a 10000 ms connection timeout, and 600000 ms
	 * for both the idle timeout and leak detection.
	 */
	public Database(String jdbc, String poolName, int maxPoolSize, String... properties) {
		this(jdbc, poolName, 5, maxPoolSize, 10000, 600000, 600000, properties);
	}

	public Database(String jdbc, String poolName, int minIdle, int maxPoolSize, int connectionTimeout, int idleTimeout,
		int leakDetection, String... properties) {
		this.queries = new Queries();

		this.config = new HikariConfig();
		this.config.setMaximumPoolSize(maxPoolSize);
		this.config.setMinimumIdle(minIdle);
		this.config.setPoolName(poolName);
		this.config.setJdbcUrl(jdbc);

		// Properties from Settings are added first, so a key passed again in properties replaces
		// the Settings value.
		for (Map.Entry<String, String> property : Settings.getSettings().getHikariProperties().entrySet()) {
			this.config.addDataSourceProperty(property.getKey(), property.getValue());
		}

		// Each entry must have the form key=value. An entry with no '=' or with two or more, such
		// as "a=b=c", which splits into three parts, is dropped without notice. So is "key=",
		// because split drops the trailing empty part.
		for (String property : properties) {
			String[] kv = property.split("=");
			if (kv.length == 2) {
				this.config.addDataSourceProperty(kv[0], kv[1]);
			}
		}

		this.config.setConnectionTimeout(connectionTimeout);
		this.config.setIdleTimeout(idleTimeout);
		this.config.setLeakDetectionThreshold(leakDetection);
		// Hikari uses this query to check pooled connections, and init also runs it once by hand.
		this.config.setConnectionTestQuery("SELECT 1");
	}

	/**
	 * Requires Data-typed configuration whose class has uuid and name fields, and throws before
	 * any connection is opened if it does not. Afterwards it builds the pool, schema and queries
	 * in that order, because Queries.init reads the Schema's elements and table.
	 */
	@Override
	public void init(Config config, String modID, String key, String path, Gson gson, Configuration configuration,
		ClassHolder classes) throws InvalidClassException, SQLException, NoSuchFieldException {
		Class<? extends Configuration> clazz = classes.getConfigurationClass();
		// The unmapped id is kept for the optional table prefix, while the mapped name becomes the
		// database name.
		String originalModID = modID;
		modID = Settings.getSettings().getDatabaseName(modID);

		if (!(configuration instanceof Data)) {
			throw new InvalidClassException("Only data configuration types can be written to database");
		}

		// getDeclaredField finds a field of any visibility declared on the class itself. getField
		// finds public fields, including inherited ones. An inherited non-public uuid passes
		// neither check.
		try { //Check for UUID
			clazz.getDeclaredField("uuid");
		} catch (NoSuchFieldException e1) {
			try {
				clazz.getField("uuid");
			} catch (NoSuchFieldException e2) {
				throw new NoSuchFieldException("Database data requires a uuid field");
			}
		}

		try { //Check for name
			clazz.getDeclaredField("name");
		} catch (NoSuchFieldException e) {
			try {
				clazz.getField("name");
			} catch (NoSuchFieldException e2) {
				throw new NoSuchFieldException("Database data requires a name field");
			}
		}

		this.config.addDataSourceProperty("databaseName", modID);
		this.hikari = new HikariDataSource(this.config);
		// Runs synchronously, so a database that cannot be reached makes init throw SQLException
		// before the schema is built or any background work starts.
		try (Connection connection = this.getConnection()) {
			try (Statement stmt = this.createStatement(connection)) {
				// Test the statement creation.
				stmt.execute(this.hikari.getConnectionTestQuery());
			}
		}

		// The table name is the lowercased path, plus the mod-id prefix if Settings enables it.
		this.schema = new Schema(originalModID, path.toLowerCase(), clazz);
		this.queries.init(modID, this.schema);

		// Database and table creation run in the background, so init returns before they finish. A
		// failed CREATE is logged at debug level as "already present", and the second statement is
		// still tried.
		Atlantis.THREAD_POOL.submit(() -> {
			try (Connection connection = this.getConnection()) {
				try (Statement statement = this.createStatement(connection)) {
					statement.execute(this.queries.prepare(this.queries.CREATE_DATABASE));
				} catch (SQLException ignored) {
					AtlantisLogger.debug("Database probably present already, skipping: " + config.getName());
				}

				try (Statement statement = this.createStatement(connection)) {
					statement.execute(this.queries.prepare(this.queries.CREATE_TABLE));
				} catch (SQLException ignored) {
					AtlantisLogger.debug("Table probably present already, skipping: " + config.getName());
				}
			} catch (SQLException e) {
				AtlantisLogger.error("SQL error when establishing connection: " + config.getName());
				e.printStackTrace();
			}
		});
	}

	@Override
	public void destruct(Config config) {
		// The pool is closed only on a dedicated server; on other distributions it stays open.
		if (FMLEnvironment.dist == Dist.DEDICATED_SERVER) {
			this.hikari.close();
		}
	}

	@Override
	public CompletableFuture<Boolean> write(Config config) {
		CompletableFuture<Boolean> result = new CompletableFuture<>();
		if (!this.isServerAlive(result)) {
			result.complete(false);
			return result;
		}
		// Non-data containers are refused with false and no SQL is run.
		if (!config.getConfigurationContainer().isData()) {
			result.complete(false);
		} else {
			// Raised before the task is queued and lowered only once every row write has
			// completed.
			config.getProcessCount().incrementAndGet();
			Atlantis.THREAD_POOL.submit(() -> {
				List<CompletableFuture<Boolean>> writes = Lists.newArrayList();
				// One upsert per cached object, with null entries skipped. For example, three
				// entries with one null give two writeSpecific futures.
				for (Data out : config.getUUIDDataMap().values()) {
					if (out != null) {
						writes.add(this.writeSpecific(config, out));
					}
				}
				// Done once every row is written, and true only if each write succeeded.
				CompletableFuture.allOf(writes.toArray(new CompletableFuture<?>[0])).whenComplete((r, err) -> {
					config.getProcessCount().decrementAndGet();
					// writeSpecific never completes exceptionally, so err is null here and join
					// cannot throw. With no rows, allOf completes at once and the result is true,
					// since allMatch on an empty stream is true.
					result.complete(err == null && writes.stream().allMatch(CompletableFuture::join));
				});
			});
		}
		return result;
	}

	@Override
	public CompletableFuture<Boolean> writeSpecific(Config config, Data data) {
		CompletableFuture<Boolean> result = new CompletableFuture<>();
		if (!this.isServerAlive(result)) {
			result.complete(false);
			return result;
		}
		Atlantis.THREAD_POOL.submit(() -> {
			String query = this.queries.prepare(this.queries.INSERT_ELEMENT, "", config, data, this.schema);
			try (Connection connection = this.getConnection()) {
				try (Statement stmt = this.createStatement(connection)) {
					// An INSERT yields an update count, so execute() returns false; failures throw instead.
					stmt.execute(query);
					result.complete(true);
				}
			} catch (SQLException e) {
				AtlantisLogger.error("SQL error in writeSpecific: " + config.getName());
				e.printStackTrace();
				result.complete(false);
			}
		});
		return result;
	}

	@Override
	public CompletableFuture<Boolean> read(Config config, boolean skipNulls) {
		CompletableFuture<Boolean> result = new CompletableFuture<>();
		if (!this.isServerAlive(result)) {
			result.complete(false);
			return result;
		}
		if (!config.getConfigurationContainer().isData()) {
			result.complete(false);
		} else {
			config.clearAll();
			result = this.readAll(config, null, null);
		}
		return result;
	}

	@Override
	public CompletableFuture<Boolean> readAll(Config config, File dir, Set<String> names) {
		CompletableFuture<Boolean> result = new CompletableFuture<>();
		if (!this.isServerAlive(result)) {
			result.complete(false);
			return result;
		}
		config.getProcessCount().incrementAndGet();
		Atlantis.THREAD_POOL.submit(() -> {
			String query = this.queries.prepare(this.queries.SELECT_ALL);
			try (Connection connection = this.getConnection()) {
				try (Statement stmt = this.createStatement(connection)) {
					try (ResultSet rs = stmt.executeQuery(query)) {
						// first() needs the scrollable result set made by createStatement. It
						// returns false for an empty table, and then nothing is loaded but the
						// result is still true.
						if (rs.first()) { //first element exists?
							do {
								try {
									Data data = (Data) config.getClasses().getConfigurationClass().newInstance();

									for (Schema.Element element : this.schema.elements) {
										Object value = element.decoder.decode(config, element.field,
											element.decoder.extract(rs, element.name));
										element.field.set(data, value);
									}
									config.putUnsafe(data, false);
								} catch (InstantiationException | IllegalAccessException e) {
									AtlantisLogger.error(
										"Failed to instantiate object with zero-args constructor: " + config.getName());
									e.printStackTrace();
								}
							} while (rs.next());
						}
					}
					AtlantisLogger.info("Successfully read " + config.getName() + ".");
					result.complete(true);
				}
			} catch (SQLException e) {
				AtlantisLogger.error("SQL error in readAll: " + config.getName());
				e.printStackTrace();
				result.complete(false);
			}
			// Outside the SQL try, so the count is lowered after success and after SQLException
			// alike.
			config.getProcessCount().decrementAndGet();
		});
		return result;
	}

	@Override
	public CompletableFuture<Data> readFromUUID(Config config, UUID uuid) {
		CompletableFuture<Data> result = new CompletableFuture<>();
		if (!this.isServerAlive(result)) {
			result.complete(null);
			return result;
		}
		config.getProcessCount().incrementAndGet();
		Atlantis.THREAD_POOL.submit(() -> {
			// A UUID's string form holds only hex digits and dashes, so it goes into the quoted
			// literal without escaping.
			String query = this.queries.prepare(this.queries.SELECT_ELEMENT_UUID, uuid.toString());
			try (Connection connection = this.getConnection()) {
				try (Statement stmt = this.createStatement(connection)) {
					try (ResultSet rs = stmt.executeQuery(query)) {
						if (rs.first()) { //first element exists?
							do {
								try {
									Data data = (Data) config.getClasses().getConfigurationClass().newInstance();
									for (Schema.Element element : this.schema.elements) {
										Object value = element.decoder.decode(config, element.field,
											element.decoder.extract(rs, element.name));
										element.field.set(data, value);
									}
									config.putUnsafe(data, false);
									// The first decoded row completes the future. Later rows are
									// still decoded and cached, but complete on a finished future
									// has no effect.
									result.complete(data);
									AtlantisLogger.info(
										"Successfully read specific " + config.getName() + " for UUID " + uuid + ".");
								} catch (InstantiationException | IllegalAccessException e) {
									AtlantisLogger.error(
										"Failed to instantiate object with zero-args constructor: " + config.getName());
									e.printStackTrace();
								}
							} while (rs.next());
						}
					}
					// When no row matched, or every row failed to instantiate, the caller gets
					// null.
					if (!result.isDone()) {
						AtlantisLogger.debug(
							"Failed to read specific " + config.getName() + " for UUID " + uuid + ".");
						result.complete(null);
					}
				}
			} catch (SQLException e) {
				AtlantisLogger.error("SQL error in readAll: " + config.getName());
				e.printStackTrace();
				// Unlike readFromName, an SQL failure here completes the future exceptionally
				// instead of with null.
				result.completeExceptionally(e);
			}
			config.getProcessCount().decrementAndGet();
		});
		return result;
	}

	@Override
	public CompletableFuture<NamedData> readFromName(Config config, String name) {
		CompletableFuture<NamedData> result = new CompletableFuture<>();
		if (!this.isServerAlive(result)) {
			result.complete(null);
			return result;
		}
		config.getProcessCount().incrementAndGet();
		Atlantis.THREAD_POOL.submit(() -> {
			// The name is quote-escaped because, unlike a UUID, it can contain any character.
			String query = this.queries.prepare(this.queries.SELECT_ELEMENT_NAME,
				name == null ? null : escapeLiteral(name));
			try (Connection connection = this.getConnection()) {
				try (Statement stmt = this.createStatement(connection)) {
					try (ResultSet rs = stmt.executeQuery(query)) {
						if (rs.first()) { //first element exists?
							do {
								try {
									NamedData data = (NamedData) config.getClasses().getConfigurationClass()
										.newInstance();
									for (Schema.Element element : this.schema.elements) {
										Object value = element.decoder.decode(config, element.field,
											element.decoder.extract(rs, element.name));
										element.field.set(data, value);
									}
									config.putUnsafe(data, false);
									result.complete(data);
									AtlantisLogger.info(
										"Successfully read specific " + config.getName() + " for name " + name + ".");
								} catch (InstantiationException | IllegalAccessException e) {
									AtlantisLogger.error(
										"Failed to instantiate object with zero-args constructor: " + config.getName());
									e.printStackTrace();
								}
							} while (rs.next());
						}
					}
					if (!result.isDone()) {
						AtlantisLogger.debug(
							"Failed to read specific " + config.getName() + " for name " + name + ".");
						result.complete(null);
					}
				}
			} catch (SQLException e) {
				AtlantisLogger.error("SQL error in readAll: " + config.getName());
				e.printStackTrace();
				result.complete(null);
			}
			config.getProcessCount().decrementAndGet();
		});
		return result;
	}

	@Override
	public CompletableFuture<Data> delete(Config config, Data data) {
		// Deletion is keyed only by the object's UUID.
		return this.deleteFromUUID(config, data.getUUID());
	}

	@Override
	public CompletableFuture<Data> deleteFromUUID(Config config, UUID uuid) {
		CompletableFuture<Data> result = new CompletableFuture<>();
		if (!this.isServerAlive(result)) {
			result.complete(null);
			return result;
		}
		Atlantis.THREAD_POOL.submit(() -> {
			String query = this.queries.prepare(this.queries.DELETE_ELEMENT_UUID, uuid.toString());
			try (Connection connection = this.getConnection()) {
				try (Statement stmt = this.createStatement(connection)) {
					// A DELETE yields an update count, so execute() returns false; failures throw instead.
					stmt.execute(query);
					// After the row is gone, the object is removed from the uuid, filename and
					// (for NamedData) name maps, so none of the caches point to it.
					Data removed = config.getUUIDDataMap().remove(uuid);
					if (removed != null) {
						config.getFilenameDataMap().remove(removed.getUniqueName());
						if (removed instanceof NamedData) {
							NamedData namedData = (NamedData) removed;
							config.getNameDataMap().remove(namedData.getName());
						}
					}
					// Completes with the cached object, or with null when it was not cached, even
					// though the row may still have been deleted.
					result.complete(removed);
				}
			} catch (SQLException e) {
				AtlantisLogger.error("SQL error in deleteFromUUID: " + config.getName());
				e.printStackTrace();
				result.complete(null);
			}
		});
		return result;
	}

	@Override
	public CompletableFuture<Data> deleteFromName(Config config, String name) {
		// Looks only in memory: a name that is not loaded completes with null at once, and no SQL
		// is run.
		Data data = config.get(name);
		if (data == null) {
			return CompletableFuture.completedFuture(null);
		} else {
			return this.delete(config, data);
		}
	}

	/**
	 * The caller owns the connection and must close it; every use here is try-with-resources,
	 * which returns it to the pool.
	 */
	public Connection getConnection() throws SQLException {
		return this.hikari.getConnection();
	}

	/**
	 * A scroll-insensitive type is needed because the read methods call rs.first(), which a
	 * forward-only result set rejects.
	 */
	public Statement createStatement(Connection connection) throws SQLException {
		return connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	}

	public Queries getQueries() {
		return this.queries;
	}

	/**
	 * Doubles backslashes and single quotes for a quoted SQL literal: it's becomes it''s, and a\b
	 * becomes a\\b.
	 */
	private static String escapeLiteral(String value) {
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Column layout derived by reflection from annotated fields. The order of elements sets both
	 * the column order in CREATE TABLE and the argument order in Queries.prepare.
	 */
	protected static class Schema {
		private final String table;
		private final Class<?> type;
		private final List<Element> elements;
		private final int autoIncrementElements;

		public Schema(String originalModID, String table, Class<?> type) {
			int autoIncrementElements = 0;
			// With the prefix setting on, mod id foo and path homes give the table foo_homes. The
			// mod id is not lowercased.
			this.table = (Settings.getSettings().isModIDPrefixOnTableNames() ? originalModID + "_" : "") + table;
			this.type = type;
			this.elements = Lists.newArrayList();

			Set<Field> parsedFields = Sets.newHashSet();
			// Fields declared on the class itself come first, then public fields including
			// inherited ones. parsedFields stops a public field declared here from being added
			// twice. getDeclaredFields has no guaranteed order, but names and values are both
			// built from this one list, so they stay aligned.
			for (Field field : type.getDeclaredFields()) {
				if (field.isAnnotationPresent(DatabaseSerializable.class)) {
					// Lets the read methods set, and prepare read, private fields by reflection.
					field.setAccessible(true);
					DatabaseSerializable annotation = field.getAnnotation(DatabaseSerializable.class);
					if (annotation != null && !parsedFields.contains(field)) {
						parsedFields.add(field);
						Element element = new Element(field, annotation);
						this.elements.add(element);
						if (element.autoIncrement) {
							autoIncrementElements++;
						}
					}
				}
			}
			for (Field field : type.getFields()) {
				if (field.isAnnotationPresent(DatabaseSerializable.class)) {
					field.setAccessible(true);
					DatabaseSerializable annotation = field.getAnnotation(DatabaseSerializable.class);
					if (annotation != null && !parsedFields.contains(field)) {
						parsedFields.add(field);
						Element element = new Element(field, annotation);
						this.elements.add(element);
						if (element.autoIncrement) {
							autoIncrementElements++;
						}
					}
				}
			}
			// Counted so prepare can size its argument array without the columns the database
			// fills in.
			this.autoIncrementElements = autoIncrementElements;
		}

		/**
		 * The column name is the lowercased field name and the SQL type is uppercased. surround is
		 * the quote mark placed around each value placeholder. An unknown encoder name fails here
		 * with NullPointerException, so it fails at init rather than at query time.
		 */
		protected static class Element {
			private final Field field;
			private final String name;
			private final String type;
			private final String surround;
			private final DatabaseEncoders.Encoder<?> encoder;
			private final DatabaseEncoders.Decoder<?> decoder;
			private final boolean primaryKey;
			private final boolean autoIncrement;
			private final boolean uniqueKey;
			private final boolean notNull;

			public Element(Field field, DatabaseSerializable annotation) {
				this.field = field;
				this.name = field.getName().toLowerCase();
				this.type = annotation.type().toUpperCase();
				this.surround = annotation.quoteMark();
				this.encoder = DatabaseEncoders.getEncoder(annotation.encoder())
					.orElseThrow(() -> new NullPointerException("Invalid encoder " + annotation.encoder()));
				this.decoder = DatabaseEncoders.getDecoder(annotation.encoder())
					.orElseThrow(() -> new NullPointerException("Invalid decoder " + annotation.encoder()));
				this.primaryKey = annotation.primaryKey();
				this.autoIncrement = annotation.autoIncrement();
				// A primary key is treated as unique. Queries.init checks primaryKey first, so
				// only PRIMARY KEY is written for it.
				this.uniqueKey = this.primaryKey || annotation.uniqueKey();
				this.notNull = annotation.notNull();
			}
		}
	}

	/**
	 * Templates use %d for the database, %t for the table, %c for column definitions, %n for
	 * column names, %v for values and %u for update assignments. init replaces these tokens, and
	 * the placeholders that remain are filled by prepare.
	 */
	public static class Queries {
		public IncompleteString CREATE_DATABASE = IncompleteString.of("CREATE DATABASE IF NOT EXISTS %d");
		public IncompleteString CREATE_TABLE = IncompleteString.of("CREATE TABLE IF NOT EXISTS %d.%t (%c)");
		public IncompleteString INSERT_ELEMENT = IncompleteString.builder()
			.string("INSERT INTO %d.%t (%n) VALUES (%v) ON DUPLICATE KEY UPDATE %u").build();
		public IncompleteString UPDATE_ELEMENT_UUID = IncompleteString.builder().string("UPDATE %d.%t SET %u WHERE uuid = '")
			.placeholder().string("'").build();
		public IncompleteString SELECT_ELEMENT_UUID = IncompleteString.builder().string("SELECT * FROM %d.%t WHERE uuid = '")
			.placeholder().string("'").build();
		public IncompleteString DELETE_ELEMENT_UUID = IncompleteString.builder().string("DELETE FROM %d.%t WHERE uuid = '")
			.placeholder().string("'").build();
		public IncompleteString UPDATE_ELEMENT_NAME = IncompleteString.builder().string("UPDATE %d.%t SET %u WHERE name = '")
			.placeholder().string("'").build();
		public IncompleteString SELECT_ELEMENT_NAME = IncompleteString.builder().string("SELECT * FROM %d.%t WHERE name = '")
			.placeholder().string("'").build();
		public IncompleteString DELETE_ELEMENT_NAME = IncompleteString.builder().string("DELETE FROM %d.%t WHERE name = '")
			.placeholder().string("'").build();
		public IncompleteString SELECT_ALL = IncompleteString.of("SELECT * FROM %d.%t");

		/**
		 * Builds four fragments from the schema. For example, id INT auto-increment primary key,
		 * uuid VARCHAR(36) quoted unique, and name VARCHAR(16) quoted give create "id INT
		 * AUTO_INCREMENT PRIMARY KEY, uuid VARCHAR(36) UNIQUE, name VARCHAR(16)", names "uuid,
		 * name", values of two quoted placeholders, and update "uuid = '…', name = '…'".
		 */
		public void init(String database, Schema schema) {
			IncompleteString.Builder create = IncompleteString.builder();
			IncompleteString.Builder update = IncompleteString.builder();
			IncompleteString.Builder names = IncompleteString.builder();
			IncompleteString.Builder values = IncompleteString.builder();

			for (Schema.Element element : schema.elements) {
				if (!create.isEmpty()) {
					create.append(", ");
				}
				create.append(element.name).append(" ").append(element.type);
				if (element.notNull) {
					create.append(" ").append(Keywords.NOT_NULL);
				}
				if (element.autoIncrement) {
					create.append(" ").append(Keywords.AUTO_INCREMENT);
				}
				if (element.primaryKey) {
					create.append(" ").append(Keywords.PRIMARY_KEY);
				} else if (element.uniqueKey) {
					create.append(" ").append(Keywords.UNIQUE_KEY);
				}
				// Auto-increment columns stay out of inserts and updates so the database assigns
				// them. The primary key is also left out of the update list, because the
				// duplicate-key update should not change the identifying column.
				if (!element.autoIncrement) {
					if (!element.primaryKey) {
						if (!update.isEmpty()) {
							update.append(", ");
						}
						update.append(element.name).append(" = ").append(element.surround).placeholder()
							.append(element.surround);
					}
					if (!names.isEmpty()) {
						names.append(", ");
					}
					names.append(element.name);
					if (!values.isEmpty()) {
						values.append(", ");
					}
					values.append(element.surround).placeholder().append(element.surround);
				}
			}

			try {
				IncompleteString createBuilt = create.build();
				IncompleteString updateBuilt = update.build();
				IncompleteString namesBuilt = names.build();
				IncompleteString valuesBuilt = values.build();

				// Every declared field of Queries is cast to IncompleteString and assigned back
				// with its tokens replaced. A field of any other type would throw
				// ClassCastException, which is not caught here.
				for (Field field : this.getClass().getDeclaredFields()) {
					IncompleteString value = (IncompleteString) field.get(this);
					field.set(this,
						value.replace("%d", database).replace("%t", schema.table).replace("%c", createBuilt)
							.replace("%u", updateBuilt).replace("%n", namesBuilt).replace("%v", valuesBuilt));
				}
			} catch (IllegalAccessException ignored) {
			}
		}

		/**
		 * Fills the template's remaining placeholders in order with args, such as the single uuid
		 * or name in the WHERE templates.
		 */
		public String prepare(IncompleteString query, String... args) {
			return query.complete(args);
		}

		/**
		 * With the example schema from init and an empty key, the array has 3 + (3 - 1) - 1 = 4
		 * slots: uuid and name for VALUES, then uuid and name again for the update clause. With a
		 * key it has 3 + 1 - 1 = 3 slots: the two values and then the key.
		 */
		public String prepare(IncompleteString query, String key, Config config, Object data, Schema schema) {
			String[] args = new String[schema.elements.size()
				+ (key.isEmpty() ? (schema.elements.size() - 1) : 1) - schema.autoIncrementElements];

			int i = 0;
			for (Schema.Element element : schema.elements) {
				if (!element.autoIncrement) {
					try {
						args[i] = element.encoder.encode(config, element.field, element.field.get(data));
						// Only values in single quotes are escaped; values with any other
						// surround, such as an empty one for numbers, go in as encoded.
						if (element.surround.equalsIgnoreCase("'"))
							args[i] = escapeLiteral(args[i]);
					} catch (IllegalAccessException e) {
						AtlantisLogger.error("Failed to get field when preparing query: " + config.getName());
					}
					i++;
				}
			}

			// A non-empty key fills the last placeholder, the WHERE value in the UPDATE templates.
			if (!key.isEmpty()) {
				args[i] = key;
			} else {
				// Repeats the values for the ON DUPLICATE KEY UPDATE list, skipping primary and
				// auto-increment columns just as init's update fragment does.
				for (Schema.Element element : schema.elements) {
					if (!element.primaryKey && !element.autoIncrement) {
						try {
							args[i] = element.encoder.encode(config, element.field, element.field.get(data));
							if (element.surround.equalsIgnoreCase("'"))
								args[i] = escapeLiteral(args[i]);
						} catch (IllegalAccessException e) {
							AtlantisLogger.error("Failed to get field when preparing query: " + config.getName());
						}
						i++;
					}
				}
			}
			return query.complete(args);
		}
	}

	/**
	 * SQL fragments that Queries.init appends after a column's type in the CREATE TABLE column
	 * list.
	 */
	public static class Keywords {
		public static String PRIMARY_KEY = "PRIMARY KEY";
		public static String UNIQUE_KEY = "UNIQUE";
		public static String NOT_NULL = "NOT NULL";
		public static String AUTO_INCREMENT = "AUTO_INCREMENT";

		private Keywords() {
		}
	}
}
