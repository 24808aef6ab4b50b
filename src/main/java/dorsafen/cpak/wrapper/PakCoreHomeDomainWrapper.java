package dorsafen.cpak.wrapper;

import dorsafen.cpak.api.PakCoreHomeDomain;

/**
 * Class wrapping the native PakCoreHomeDomain subclass.
 * 
 */
public class PakCoreHomeDomainWrapper extends PakCoreHomeDomain {

	/**
	 * Inits the java wrapping object.
	 * 
	 * @param name the home domain name.
	 * @param standardUR the standard usage rules of the home domain.
	 * @param operatorUR the operator usage rules of the home domain.
	 */
	public PakCoreHomeDomainWrapper(String name, String standardUR,
			String operatorUR) {
		// This class is a plain holder with no native reference. The values are stored as given,
		// nulls included.
		this.name = name;
		this.standardUR = standardUR;
		this.operatorUR = operatorUR;
	}

	/**
	 * The getters return the public fields, so any direct write to a field shows up in them
	 * immediately.
	 */
	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getOperatorUsageRules() {
		return operatorUR;
	}

	@Override
	public String getStandardUsageRules() {
		return standardUR;
	}

	
	/**
	 * These fields are public and mutable, and nothing keeps them in step with the native side.
	 */
	public String name;
	public String standardUR;
	public String operatorUR;
}
