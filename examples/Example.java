/*
 * Example: generates a PDF from FILE with ObleRexGenPDF, submits FILE again as a
 * background batch job, and reads that job's status with ObleRexJob.
 *
 * Run after the build: java -cp target/classes examples/Example.java HOST PORT FILE
 */
import ObleRex.ObleRexGenPDF;
import ObleRex.ObleRexJob;
import ObleRex.ObleRexObj;

public class Example
{
  public static void main(String[] args)
  {
    String strHost = args[0];
    int iPort = Integer.parseInt(args[1]);
    String strFile = args[2];

    ObleRexGenPDF gen = new ObleRexGenPDF(strHost, iPort);
    Print("GeneratePDF", gen.GeneratePDF(strFile, strFile + ".pdf", 0), gen);

    int iJobID = gen.BatchGeneratePDF(strFile, 0);
    Print("BatchGeneratePDF JOBID", iJobID, gen);

    ObleRexJob job = new ObleRexJob(strHost, iPort);
    Print("GetJobStatus", job.GetJobStatus(iJobID), job);
  }

  private static void Print(String strCall, int iResult, ObleRexObj obj)
  {
    System.out.println(strCall + ": " + iResult + (iResult < 0 ? " " + obj.GetLastErrorMessage() : ""));
  }
}
