/*
 * Callback for being told whether a validation passed or failed.
 */
package vallalor;

public interface WantsValidationStatus {
	public void validatePassed();
	
	public void validateFailed();
}
