/*
 * Builds a Message addressed to the current user (App.myVcard) from a received Ball, choosing text
 * or voice content. With saveFlag set, it also stores a type-19 record message that carries the
 * ball, adds the ball to ball history, marks the sender as having an unread dating task, and saves
 * the converted message, all through App.dbUtil. The one-argument overload does the same
 * conversion without setting the jid and without saving anything.
 */
package com.elvavan.cnmeach.common.util;

import com.elvavan.cnmeach.App;

import java.util.Date;

import net.dalrira.Ball;
import net.dalrira.Message;

public class BallConvertToMessageUtils {

	public static Message doConvert(Ball ball, boolean saveFlag) {

		if (ball == null)
			return null;

		Message message = new Message();

		// This date is replaced by the current time further down, so the returned message always
		// carries the conversion time.
		message.setDate(ball.getTime());
		message.setFrom(ball.getFromJid());
		message.setFromNick(ball.getFromNick());
		message.setTo(com.elvavan.cnmeach.App.myVcard.getJid());
		message.setFromAvatar(ball.getFromAvatar());
		message.setJid(ball.getFromJid());
		message.setDate(new Date());

		// Content is filled only when a sender jid exists; text wins over voice, and a ball with
		// neither leaves body and type unset.
		if (!StringUtil.isEmpty(ball.getFromJid())) {
			if (!StringUtil.isEmpty(ball.getText())) {

				message.setBody(ball.getText());
				message.setType(0);
			} else if (!StringUtil.isEmpty(ball.getVoice())) {

				message.setType(1);
				message.setFileId(ball.getVoice());
				message.setRecLen(ball.getRecLen());
			}
		}
		// The persistence branch runs only after the converted message has taken the sender jid it
		// needs.
		if(saveFlag)
		{
			
			Message ballMessage = new Message();
			ballMessage.setType(19);
			ballMessage.setMsgId(ball.getMsgId());
			ballMessage.setJid(ball.getJid());
			ballMessage.setFrom(ball.getJid());
			ballMessage.setFromNick(ball.getFromNick());
			ballMessage.setFromAvatar(ball.getFromAvatar());
			// Clearing fromJid here comes after the converted message has copied it, so only the
			// stored ball loses it.
			ball.setFromJid(null);
			ball.setMsgId(ballMessage.getMsgId());
			ballMessage.setBall(ball);
			ballMessage.setJid(ballMessage.getFrom());
			ballMessage.setTo(com.elvavan.cnmeach.App.myVcard.getJid());
			ballMessage.setToNick(com.elvavan.cnmeach.App.myVcard.getNick());
			ballMessage.setFromNick(ballMessage.getFromNick());
			ballMessage.setChatFace(ballMessage.getChatFace());
			
			// The record status and unread flag are set for the sender jid, which is the ball's
			// own jid here.
			com.elvavan.cnmeach.App.dbUtil.setDateRecordMsgStatus(
					ballMessage.getFrom(), true);
			com.elvavan.cnmeach.App.dbUtil.saveDateRecordMessage(ballMessage);
			App.setDatingTaskUnreadMsg(ballMessage.getFrom(), true);
			// The stored ball takes the record message's id, tying the history row to that record.
			ballMessage.getBall().setMsgId(ballMessage.getMsgId());
			com.elvavan.cnmeach.App.dbUtil.saveMyDatingBallHistory(ballMessage
					.getBall());
			com.elvavan.cnmeach.App.dbUtil.saveDateRecordMessage(ballMessage);
			
			// The converted text or voice message is stored as a record message too.
			com.elvavan.cnmeach.App.dbUtil.saveDateRecordMessage(message);
		}

		return message;
	}

	/**
	 * Same conversion as above, but the jid is left unset and nothing is written to the database.
	 */
	public static Message doConvert(Ball ball) {

		if (ball == null)
			return null;

		Message message = new Message();

		message.setDate(ball.getTime());
		message.setFrom(ball.getFromJid());
		message.setFromNick(ball.getFromNick());
		message.setTo(com.elvavan.cnmeach.App.myVcard.getJid());
		message.setFromAvatar(ball.getFromAvatar());
		message.setDate(new Date());

		if (!StringUtil.isEmpty(ball.getFromJid())) {
			if (!StringUtil.isEmpty(ball.getText())) {

				message.setBody(ball.getText());
				message.setType(0);
			} else if (!StringUtil.isEmpty(ball.getVoice())) {

				message.setType(1);
				message.setFileId(ball.getVoice());
				message.setRecLen(ball.getRecLen());
			}
		}

		return message;
	}
}
