package bea.tuxadm;

import bea.tuxadm.tree.TuxImage;

//**************************************************************************
//
//	DESCRIPTION:	This class creates an object that represents
//			a message.  The purpose for this is messages are
//			sent to individual machines and when opting 
//			for subtrees, messages are sent out to all
//			immediate children and replies are expected
//			(typically) from all immediate children with
//			the exact same msgid.
//
//**************************************************************************

public class GetNodesMsg
{
    /**
     * This is the only field that equals() compares. Replies are matched to their pending message
     * by msgid alone.
     */
    private int msgid;
    private TuxImage parent;	// The parent that initiated the message
    private int expected_replies;
    private int received_replies;

    /**
     * Builds a message with no parent, so getParent() returns null.
     */
    public GetNodesMsg(int msgid)
    {
	this.msgid = msgid;
	received_replies = 0;
    }

    public GetNodesMsg(int msgid, TuxImage parent)
    {
	this.msgid = msgid;
	received_replies = 0;
	this.parent = parent;
    }

    public TuxImage getParent()
    {
	return parent;
    }

    /**
     * Until this is called, expected_replies is 0. checkAllReceived() then returns true before any
     * reply arrives.
     */
    public void setExpectedReplies(int maxReplies)
    {
	this.expected_replies = maxReplies;
    }

    public void replyReceived()
    {
	received_replies++;
    }

    /**
     * The test is exact equality. Replies counted beyond the expected number make this return
     * false.
     */
    public boolean checkAllReceived()
    {
	if (expected_replies == received_replies)
	    return true; // All received from expected number
	else
	    return false; // Waiting for more
    }

    public boolean equals(Object other)
    {
	if ((other != null) && (other instanceof GetNodesMsg) &&
	    ((GetNodesMsg)other).msgid == msgid)
	    return true;
	else
	    return false;
    }
}
