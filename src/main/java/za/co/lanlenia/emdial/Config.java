package za.co.lanlenia.emdial;

public class Config {

	// bonding codes arrive by SMS
	public static boolean smsSupported = true;
}
