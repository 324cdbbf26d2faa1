package com.elvavan.cnmeach.module.pet;

/**
 * The pet a user shows (jabber:iq:pet:get:showpet), as GetShowpetParser fills it and posts it;
 * the showpet part is also cached as JSON by AccountManager.
 */
public class ShowPetBean {
	/** The reply's error code; 0 for a result. */
	public int code;
	public Showpet showpet = new Showpet();

	public static class Showpet {
		public String username;
		public String pet_num;
		public Pet pet = new Pet();

		public static class Pet {
			public String user_petid;
			public String pet_id;
			public String pet_name;
			public String fileid;
			public String eat;
		}
	}
}
