/*
 * Holds a name and a number as they were passed in, with getters and no setters.
 */
package za.co.lanlenia.emdial;

public class ContactInfo {

	private String name;
	private String number;

	public ContactInfo(String name, String number) {
		this.name = name;
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}
}
