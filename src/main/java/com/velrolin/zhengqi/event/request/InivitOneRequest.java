/*
 * Builds a list request for amounts summed by user and date. The user id and the caller's page
 * text form the path, a keyword chooses the status filter, and a time window in epoch milliseconds
 * is added.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;
import com.velrolin.zhengqi.utils.DateUtils;

import java.util.Date;

public class InivitOneRequest extends ApiRequest
{
    public InivitOneRequest(String userId, String status, String page, Class<?> responseType)
    {
		// page is appended verbatim after /list with no separator, so any separator or query text
		// must come with it.
		super(String.format("/user/%1$s/sumAmountByUserAndDate/list",userId)+page, responseType);

		Date currenttime = new Date();
		Date dateago = DateUtils.dayago(currenttime);
		// "jixi" and "muji" each send three status names joined by "&status="; any other value,
		// null included, sends no status param.
		if("jixi".equals(status))
		{
			params.put("status", "SETTLED&status=OVERDUE&status=BREACH");
		}
		else if("muji".equals(status))
		{
			params.put("status", "FINISHED&status=PROPOSED&status=FROZEN");
		}

		// startDate comes from DateUtils.dayago applied to the moment captured above, while
		// endDate is read from the clock separately, so it can be a few milliseconds later.
		params.put("startDate",dateago.getTime());
		params.put("endDate",System.currentTimeMillis());

    }
}
