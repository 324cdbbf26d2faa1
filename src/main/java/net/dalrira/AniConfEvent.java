/*
 * A configuration tree for pet animations and pet messages, in which each level holds its child as
 * a public field that starts filled in. aniconf.pet_anis.pet_ani lists animation entries, and
 * aniconf.pet_msgs.pet_msg lists message entries. Each list class has a lookup method that finds
 * an entry from an eat value.
 */
package net.dalrira;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AniConfEvent {

	public Aniconf aniconf = new Aniconf();

	public static class Aniconf {

		public PetAnis pet_anis = new PetAnis();
		public PetMsgs pet_msgs = new PetMsgs();

		public static class PetMsgs {

			public List<PetMsg> pet_msg = new ArrayList<PetMsg>();

			/**
			 * The method collects every message whose eat text equals the argument, then returns
			 * one of them chosen uniformly at random. It returns null when none match, including
			 * when eat is null. A message entry whose own eat is null makes the loop throw.
			 */
			public PetMsg getMsgByEat(String eat) {
				List<PetMsg> tp = new ArrayList<AniConfEvent.Aniconf.PetMsgs.PetMsg>();

				for (PetMsg p : pet_msg) {
					if (p.eat.equals(eat)) {
						tp.add(p);
					}
				}
				if (tp.size() == 0) {
					return null;
				}
				// A new Random is created on each call. With three matches, nextInt(3) yields 0, 1
				// or 2.
				return tp.get(new Random().nextInt(tp.size()));
			}

			@Override
			public String toString() {
				return "PetMsgs{" +
						"pet_msg=" + pet_msg +
						'}';
			}

			public static class PetMsg {

				public String msg;
				public String eat;

				@Override
				public String toString() {
					return "PetMsg{" +
							"msg='" + msg + '\'' +
							", eat='" + eat + '\'' +
							'}';
				}
			}
		}

		public static class PetAnis {

			public List<PetAni> pet_ani = new ArrayList<PetAni>();

			/**
			 * The method returns the first entry in list order whose pet_id matches, whose
			 * inclusive range eat_min..eat_max contains eat, and whose type equals the argument.
			 * For example, a range of 0..10 accepts both 0 and 10. It returns null when no entry
			 * matches. type is dereferenced only for entries that already pass the pet_id and
			 * range tests.
			 */
			public PetAni getPetAniByEat(int eat, int pet_id, String type) {
				for (PetAni p : pet_ani) {
					if (p.pet_id == pet_id)
						if (eat >= p.eat_min && eat <= p.eat_max && type.equals(p.type)) {
							return p;
						}
				}
				return null;
			}

			public static class PetAni {

				public int pet_id;
				public int eat_max;
				public int eat_min;
				public String type;
				public String fileid;
			}
		}
	}
}
