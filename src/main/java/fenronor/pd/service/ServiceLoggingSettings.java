package fenronor.pd.service;

/**
 * Settings of the service's logging: the kinds of log entries.
 */
public class ServiceLoggingSettings {

	public enum LogType {
		GENERAL
	}
}
